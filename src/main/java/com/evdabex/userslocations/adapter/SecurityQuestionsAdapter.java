/*
 * Binds a list of SecurityQuestions to a RecyclerView, with one row per question using the
 * list_security_question_item_normal layout. Rows are built in onCreateViewHolder and filled by
 * SecurityQuestionHolder.bind, which receives the question and the context captured when a holder
 * was created.
 */
package com.evdabex.userslocations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.viewholders.SecurityQuestionHolder;
import com.evdabex.userslocations.models.SecurityQuestions;

import java.util.List;

public class SecurityQuestionsAdapter extends RecyclerView.Adapter<SecurityQuestionHolder> {
    List<SecurityQuestions> securityQuestions;
    Context ctx;

    public SecurityQuestionsAdapter(List<SecurityQuestions> securityQuestions){
        super();
        this.securityQuestions = securityQuestions;
    }

    @NonNull
    @Override
    public SecurityQuestionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The context is stored so onBindViewHolder can pass it on, and RecyclerView creates a
        // holder before binding one, so ctx is set by the time bind runs.
        ctx = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.list_security_question_item_normal, viewGroup, false);
        return new SecurityQuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SecurityQuestionHolder securityQuestionHolder, int i) {
        securityQuestionHolder.bind(this.securityQuestions.get(i), this.ctx);
    }

    @Override
    public int getItemCount() {
        return this.securityQuestions.size();
    }
}
