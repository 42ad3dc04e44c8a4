/*
 * A single-label form of the contacts option handler. "Remove" gives 1, any other entry gives 0,
 * and either value goes to ContactsList.handleContactOption.
 */
package com.jaldenor.android.weedfarmerfree;

import android.content.DialogInterface;

final class ContactsRemoveListener implements DialogInterface.OnClickListener
{
    private final CharSequence[] items;
    private  ContactsList cl;
    
    ContactsRemoveListener(ContactsList list, CharSequence[] items )
    {
        this.cl = list;
        this.items = items;
    }
    
    public final void onClick(DialogInterface dialog, int item)
    {
        int option = 0;

        if (items[item] == "Remove")
        {
            option = 1;
        }
        
       cl.handleContactOption(option);         
    }
}
