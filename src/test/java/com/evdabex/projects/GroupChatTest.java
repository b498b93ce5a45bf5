/*
 * Opens a group's chat tab as its champion. It checks how the chat lays out the champion's own
 * messages and other members' messages, then sends messages while the server is held back.
 * sendHeldBack keeps the store's lock while it types and clicks send. That blocks the server from
 * storing the message, so the pending row ("Now", with a spinner) can be checked. Once the lock is
 * released, the test waits until the message is stored and the pending row is gone, or until a
 * refused message offers "Resend".
 */
package com.evdabex.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.evdabex.R;
import com.evdabex.backend.ProjectsApi;
import com.evdabex.backend.Store.Row;
import com.evdabex.messaging.ChatsBOXFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The group's chat: read the messages (mine and others'), send one, pending until stored. */
public class GroupChatTest extends ProjectsTestBase {

    private View openChat() {
        return page(openGroupTab("group champion", CHAT_TAB), ChatsBOXFragment.class);
    }

    /** Sends the text with the server held back, checks the pending row, then lets the server answer. */
    private void sendHeldBack(View chat, String text) {
        // Holding the store's lock keeps the server from storing the message while the pending row
        // is checked.
        synchronized (store) {
            type(chat, R.id.chat_edit_text1, text);
            click(chat, R.id.send_icon);
            // A few idle passes let the click's work post the pending row.
            for (int i = 0; i < 5; i++) idle();
            View pending = row(chat, "Now");
            assertTrue(shows(pending, text.trim()));
            // While pending, the row shows a progress bar and the input has already been cleared.
            assertEquals(View.VISIBLE, pending.findViewById(R.id.main_topic_newspine_progressBar).getVisibility());
            assertEquals("", ((android.widget.EditText) chat.findViewById(R.id.chat_edit_text1)).getText().toString());
        }
    }

    private static int leftMargin(View row) {
        return ((ViewGroup.MarginLayoutParams) row.findViewById(R.id.post_general_layout).getLayoutParams()).leftMargin;
    }

    /** The colour of a row's bubble, drawn off its background. */
    private static int bubble(View row) {
        // A new drawable from the constant state is drawn, so setting its bounds leaves the row's
        // own background alone.
        Drawable bubble = row.findViewById(R.id.post_general_layout).getBackground().getConstantState().newDrawable();
        // The bubble is drawn into a 1×1 bitmap; its single pixel is the bubble's colour.
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bubble.setBounds(0, 0, 1, 1);
        bubble.draw(new Canvas(pixel));
        return pixel.getPixel(0, 0);
    }

    /**
     * Brian is added as a second member so there are messages from both the champion and someone
     * else.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the bubbles' images for real
    public void readsTheGroupsMessagesThenSendsOne() {
        champion();
        Row brian = member("+254712000002", "Brian", "Kamau");
        ProjectsApi.newMessage(store, group, me, "Karibu wote");
        ProjectsApi.newMessage(store, group, brian, "Asante Amina");
        View chat = openChat();
        waitFor(chat, "Asante Amina");

        View theirs = row(chat, "Asante Amina"), mine = row(chat, "Karibu wote");
        assertTrue(shows(theirs, "Brian Kamau"));
        // The champion's own rows leave out the sender's name; others' rows show it.
        assertFalse(shows(mine, "Amina Otieno"));
        // The champion's own bubbles are indented further from the left than others'.
        assertTrue(leftMargin(mine) > leftMargin(theirs));
        // Others' white text stands out on their bubble, which is not the colour of mine.
        int text = ((TextView) theirs.findViewById(R.id.spine_content)).getCurrentTextColor();
        // A contrast ratio of 4.5:1 is the WCAG AA minimum for normal text.
        assertTrue(ColorUtils.calculateContrast(text, bubble(theirs)) >= 4.5);
        assertNotEquals(bubble(mine), bubble(theirs));

        sendHeldBack(chat, "Tukutane Jumamosi");
        // Done means three stored messages, no pending row and the new text on screen.
        idleUntil("the message stored and shown", () -> store.all("messages").size() == 3 && withText(chat, "Now") == null
                && shows(chat, "Tukutane Jumamosi"));
        // Index 2 is the third stored message, the one just sent.
        Row sent = store.all("messages").get(2);
        assertEquals(me.s("id"), sent.s("sender_id"));
        assertEquals(group.s("id"), sent.s("group_id"));
    }

    @Test
    public void anEmptyMessageIsNotSentAndARefusedOneOffersResend() {
        champion();
        View chat = openChat();
        // The list's progress bar goes away once the empty chat has loaded.
        idleUntil("the empty chat to load", () -> chat.findViewById(R.id.fragment_list_progressbar).getVisibility() == View.GONE);

        // With nothing typed, a toast appears and nothing reaches the store.
        click(chat, R.id.send_icon);
        assertEquals("Please write a message", ShadowToast.getTextOfLatestToast());
        assertTrue(store.all("messages").isEmpty());

        // Blank text goes to the server, which refuses it: the message stays with "Resend".
        sendHeldBack(chat, "   ");
        // The refusal arrives only after sendHeldBack releases the lock; the store stays empty.
        waitFor(chat, "Resend");
        assertTrue(store.all("messages").isEmpty());

        // The first message of an empty chat shows as pending too.
        sendHeldBack(chat, "Habari");
        idleUntil("the message shown", () -> store.all("messages").size() == 1 && withText(chat, "Now") == null
                && shows(chat, "Habari"));
    }
}
