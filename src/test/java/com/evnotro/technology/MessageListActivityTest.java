/*
 * Tests the message list. open builds the activity and waits until its loading dialog has closed.
 * A signed-in user sees three messages with the newest first and the empty notice hidden, and
 * after the list opens the server's unread count is 0. A new user sees the empty notice.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.activity.MessageListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Messages. */
public class MessageListActivityTest extends AppTest {

    private MessageListActivity open() {
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void listsMessagesNewestFirstAndMarksTheUnreadOnesRead() {
        signIn();
        MessageListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_message);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = rowAt(list, 0);
        assertEquals("《消防安全知识》结业考试已开放，请按时参加。", ((TextView) first.findViewById(R.id.tv_msg_content)).getText().toString());
        // Only the date part of the time text is compared.
        assertTrue(((TextView) first.findViewById(R.id.tv_msg_time)).getText().toString().startsWith("2024-06-03 "));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_message_empty).getVisibility());
        // The server is queried directly after the list opened, so a count of 0 shows the screen
        // marked the messages read; the raw reply is the failure message.
        String unread = post("unreadmessagecount", SAMPLE_TOKEN, "{}");
        assertTrue(unread, unread.contains("\"count\":0"));
    }

    @Test
    public void noMessagesShowsTheEmptyNotice() {
        signInNewUser();
        assertEquals(View.VISIBLE, open().findViewById(R.id.tv_message_empty).getVisibility());
    }
}
