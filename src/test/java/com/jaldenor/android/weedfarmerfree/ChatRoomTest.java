/*
 * Checks the chat room list and a chat room under Robolectric. A row is entered only on a second
 * tap of the same row, which also finishes the list. The moderated room opens only for a moderator
 * user name. A post made in a room can be read by another player in that room through the club
 * services and not in other rooms.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;

import com.jaldenor.android.account.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChatRoomTest extends ClubTest {
	private ChatRoomList openList(String nickname) {
		playAs(nickname);
		ChatRoomList list = open(ChatRoomList.class, null);
		// The screen is ready once its room adapter holds all three rooms.
		waitFor(() -> list.roomAdapter != null && list.roomAdapter.getCount() == 3);
		return list;
	}

	@Test
	public void anOpenRoomTappedTwiceIsEnteredAndItsPostsAreShared() throws Exception {
		ChatRoomList list = openList("cr-alice");
		ListView rooms = (ListView) list.findViewById(R.id.chatRoomListView);
		assertEquals("Trading Post", rowText(rooms, 1, R.id.chatRoomName));
		// The first tap only selects the row, and the second tap on the same row enters the room.
		tap(rooms, 1);
		tap(rooms, 1);
		assertTrue(list.isFinishing());
		ChatRoom room = open(ChatRoom.class, next(list, ChatRoom.class));
		assertEquals("Trading Post", text(room, R.id.chatRoomTitle));
		((EditText) room.findViewById(R.id.chatRoomField)).setText("Selling lamps");
		room.findViewById(R.id.chatRoomPostButton).performClick();
		ListView posts = (ListView) room.findViewById(R.id.chatRoomPosts);
		waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 1);
		assertEquals("cr-alice", rowText(posts, 0, R.id.messageSender));
		// Reading the posts as another player shows the post went to room 2, the Trading Post row,
		// and not to room 1.
		assertTrue(call("WS_GetChatRoomPosts.aspx", "nickname=cr-bob&roomid=2").contains("Selling lamps"));
		assertFalse(call("WS_GetChatRoomPosts.aspx", "nickname=cr-bob&roomid=1").contains("Selling lamps"));
	}

	@Test
	public void theModeratedRoomOpensOnlyForTheModerators() {
		ChatRoomList list = openList("cr-carol");
		ListView rooms = (ListView) list.findViewById(R.id.chatRoomListView);
		// Row 2 is the moderated room: two taps by an ordinary player start nothing and keep the
		// list open.
		tap(rooms, 2);
		tap(rooms, 2);
		assertNull(shadowOf(list).getNextStartedActivity());
		assertFalse(list.isFinishing());

		// The user name set here stays in the session when the next list opens, which is what lets
		// cr-mod enter.
		new UserSession(RuntimeEnvironment.getApplication()).setUserName("ModeratorBeta");
		ChatRoomList moderator = openList("cr-mod");
		ListView modRooms = (ListView) moderator.findViewById(R.id.chatRoomListView);
		tap(modRooms, 2);
		tap(modRooms, 2);
		next(moderator, ChatRoom.class);
	}

	@Test
	public void aRoomRedrawnAfterOneTapStaysHighlightedAndOpensOnlyOnTheSecondTap() {
		ChatRoomList list = openList("cr-dave");
		ListView rooms = (ListView) list.findViewById(R.id.chatRoomListView);
		tap(rooms, 1);
		// Redrawing rebinds the row views. The tapped row must keep the highlight colour asserted
		// below and stay selected, so the next tap opens the room.
		rooms.invalidateViews();
		layout();
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals(0xFF929292, ((ColorDrawable) rooms.getChildAt(1).findViewById(R.id.RowLayout).getBackground()).getColor());
		tap(rooms, 1);
		next(list, ChatRoom.class);
	}
}
