package com.evdabex.loans;

import android.app.Dialog;

import com.evdabex.AppTestBase;

import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A signed-in champion with a group, savings in it, and the screens of the group's loans. */
@Config(qualifiers = "w400dp-h2400dp")
public abstract class LoansTestBase extends AppTestBase {

    /** The texts of the open dialogs, newest first. */
    protected static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog d : openDialogs()) texts.addAll(visibleTexts(root(d)));
        return texts;
    }
}
