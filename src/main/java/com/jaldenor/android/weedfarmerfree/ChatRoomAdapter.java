/*
 * Binds chat room rows and turns two taps on the same row into entering that room.
 * setSelectedPosition records a tap and redraws, and getView then compares the selected row with
 * the position saved in ChatRoomStore. A first tap highlights the row and saves its position. A
 * second tap on the saved row clears that position, opens ChatRoom and closes the current
 * activity. On every bind of the selected row, ChatRoomStore also receives the room's ID and name.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import com.jaldenor.android.account.ChatRoomStore;
import com.jaldenor.android.account.UserSession;

public final class ChatRoomAdapter extends SimpleAdapter
{
    /**
     * -1 matches no row, so nothing is highlighted until the first tap.
     */
    private int selectedPosition = -1;
    // Set by a tap. Only the next bind of the selected row counts it; later binds only redraw.
    private boolean tapPending = false;
    private int[] viewIds;
    private Context context;
    private Activity activity;
    private ChatRoomStore chatRooms;
    private UserSession session;

    public ChatRoomAdapter(Activity parent, Context context, List<HashMap<String, Object>> listTitles, 
                           int contentsLayout, String[] keys, int[] textViewIds)
    {
        super(context, listTitles, R.layout.mainlayoutview, keys, textViewIds);

        this.context = context;
        this.viewIds = textViewIds;
        this.activity = parent;
        this.chatRooms = new ChatRoomStore(parent);
        this.session = new UserSession(parent);
    }

    /**
     * Only stores the position, marks the tap and redraws. The first-tap or second-tap decision is
     * made in getView when the selected row is next bound.
     */
    public final void setSelectedPosition(int pos)
    {
      this.selectedPosition = pos;
      this.tapPending = true;
      super.notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {       
        // A recycled row keeps its old background, which is why the non-selected branch below sets
        // it back to transparent.
        View viewRow = convertView;

        if (viewRow == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.context.
                                               getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewRow = inflater.inflate(R.layout.mainlayoutview, null);
        }
            
        TextView roomName = (TextView) viewRow.findViewById(viewIds[0]);
        TextView roomDescription = (TextView) viewRow.findViewById(viewIds[1]);

        LinearLayout rLayout = (LinearLayout) viewRow.findViewById(R.id.RowLayout);

        HashMap<String,String> titlesMap = new HashMap<String,String>();
        // getItem returns this row's map from the list given to the constructor. ChatRoomID must
        // parse as an int, or parseInt throws NumberFormatException.
        titlesMap = (HashMap<String, String>) this.getItem(position);

        
        roomName.setText(titlesMap.get("ChatRoomName"));
        roomDescription.setText(titlesMap.get("ChatRoomDesc"));
        String roomIsEnabled = titlesMap.get("RoomEnabled");

        if (selectedPosition == position) 
        {
            int prevPosition = -1;
            
            // Read before anything is saved, so it holds the previous tap's position. Example: a
            // first tap on row 3 finds a different value, so the row is highlighted and 3 is
            // saved. A second tap on row 3 then finds 3 and tries to enter the room.
            prevPosition = this.chatRooms.getSelectedPosition();

            this.chatRooms.setChatRoomId(Integer.parseInt(titlesMap.get("ChatRoomID")));
            this.chatRooms.setChatRoomName(titlesMap.get("ChatRoomName"));

            // A second tap on the highlighted row enters the room
            if (this.tapPending && prevPosition == this.selectedPosition)
            {
                String uname = this.session.getUserName();
                // roomIsEnabled must not be null. A room that is not "T" opens only for the two
                // listed user names. Otherwise nothing starts, the saved position stays, and a
                // further tap tries again.
                if (roomIsEnabled.compareTo("T") == 0 || uname.compareTo("ModeratorAlpha") == 0 ||
                    uname.compareTo("ModeratorBeta") == 0)
                {
                    // Reset before leaving so that the next tap on any row counts as a first tap.
                    this.chatRooms.setSelectedPosition(-1);
                                
                    Intent i = new Intent(this.activity, ChatRoom.class);
                            
                    activity.startActivity(i);
                    activity.finish();
                }
            }              
            else
            {
                rLayout.setBackgroundColor(Color.parseColor("#929292"));
                if (this.tapPending) this.chatRooms.setSelectedPosition(this.selectedPosition);
            }
            // Cleared here rather than in setSelectedPosition, because this bind is the one that
            // uses up the tap.
            this.tapPending = false;
        } 
        else 
        {
            rLayout.setBackgroundColor(Color.parseColor("#00000000"));
        }
            
        return viewRow;
    }
}
