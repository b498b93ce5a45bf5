/*
 * Shows security questions as a list in which one can be picked, like a radio group. getView
 * inflates or reuses a row, labels its RadioButton with the question, and checks it only when the
 * row's index equals the stored selection. A row click stores its index, redraws the list so the
 * previous choice unchecks, and saves the question's id through SessionManager.
 */
package com.evdabex.userslocations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.evdabex.R;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.userslocations.models.SecurityQuestions;

import java.util.List;

public class SecurityQuestionsRadioAdapter extends BaseAdapter {

    private Context mContext;
    List<SecurityQuestions> securityQuestions;
    /**
     * A value of -1 means nothing is chosen, so no row starts checked.
     */
    private int mSelectedQuestion = -1;
    SessionManager sessionManager;
    public SecurityQuestionsRadioAdapter(Context context, List<SecurityQuestions> securityQuestions){
        super();
        this.mContext = context;
        sessionManager = new SessionManager(mContext);
        this.securityQuestions = securityQuestions;
    }

    @Override
    public int getCount() {
        return securityQuestions.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return mSelectedQuestion;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row arrives non-null and is reused, so only new rows are inflated.
        if (view == null){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_security_question_item_normal, null);
        }

        final SecurityQuestions securityQuestion = securityQuestions.get(i);
        RadioButton gender = view.findViewById(R.id.securityquestiontext);
        gender.setText(securityQuestion.getQuestion());
        // The checked state is set both ways on every call because a reused row can still carry
        // another row's state.
        if (i == mSelectedQuestion){
            gender.setChecked(true);
        } else {
            gender.setChecked(false);
        }
        // The index is copied into a final local so the anonymous listener can capture it.
        final int position = i;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedQuestion = position;
                notifyDataSetChanged();
                sessionManager.setSelectedSecurityQuestion(securityQuestion.getId());
            }
        });
        return view;
    }
}
