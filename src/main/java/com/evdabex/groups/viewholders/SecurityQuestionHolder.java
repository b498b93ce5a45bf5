/*
 * Binds one security question to a radio button. A tap writes the question's id and text into the
 * shared session before telling SecurityQuestionsFragment to show page 2, so that page finds the
 * choice already stored.
 */
package com.evdabex.groups.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.userslocations.fragments.SecurityQuestionsFragment;
import com.evdabex.userslocations.models.SecurityQuestions;

/**
 * A security question in the list; picking it keeps it as the chosen one and shows the answer page.
 */
public class SecurityQuestionHolder extends RecyclerView.ViewHolder {
    private final RadioButton questionText;

    public SecurityQuestionHolder(@NonNull View itemView) {
        super(itemView);
        questionText = itemView.findViewById(R.id.securityquestiontext);
    }

    public void bind(SecurityQuestions question, Context context) {
        questionText.setText(question.getQuestion());
        // The button is unchecked on every bind, because a recycled row may still show the check
        // from the question it held before.
        questionText.setChecked(false);
        questionText.setOnClickListener(v -> {
            SessionManager session = AppConfig.session();
            session.setSelectedSecurityQuestion(question.getId());
            session.setSelectedSecurityQuestionText(question.getQuestion());
            // This runs only after both session writes, so page 2 always sees the new selection.
            SecurityQuestionsFragment.showPage(2);
        });
    }
}
