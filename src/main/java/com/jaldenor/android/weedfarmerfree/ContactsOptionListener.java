/*
 * Turns the chosen entry of a contacts option dialog into a numeric code and passes it to
 * ContactsList.handleContactOption.
 */
package com.jaldenor.android.weedfarmerfree;

import android.content.DialogInterface;

final class ContactsOptionListener implements DialogInterface.OnClickListener
{
    private final CharSequence[] items;
    private  ContactsList cl;
    
    ContactsOptionListener(ContactsList list, CharSequence[] items )
    {
        this.cl = list;
        this.items = items;
    }
    
    public final void onClick(DialogInterface dialog, int item)
    {
        int option = 0;

        // The three checks are separate ifs on the same label. An entry that matches none of them
        // passes 0.
        if (items[item] == "Remove")
        {
            option = 1;
        }
        
        if (items[item] == "Send Message")
        {
            option = 2;
        }
        
        if (items[item] == "Trade")
        {
            option = 3;
        }
        
        cl.handleContactOption(option);              
    }
}
