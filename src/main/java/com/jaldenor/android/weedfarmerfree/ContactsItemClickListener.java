/*
 * Passes each tapped row position in the contacts list to
 * ContactsList.contactAdapter.setSelectedPosition; the listener keeps no state of its own.
 */
package com.jaldenor.android.weedfarmerfree;

import android.view.View;
import android.widget.AdapterView;

final class ContactsItemClickListener implements AdapterView.OnItemClickListener
{
    private  ContactsList cl;

    ContactsItemClickListener(ContactsList list)
    {
        this.cl = list;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {      
        this.cl.contactAdapter.setSelectedPosition(position);
    }
}
