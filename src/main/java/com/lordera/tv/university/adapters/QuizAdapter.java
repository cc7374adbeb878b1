/*
 * Holds quiz items for a RecyclerView and reports a tapped quiz to a QuizListener. setQuizList
 * only appends, so the list grows batch by batch. Each row shows the title, the description and a
 * formatted date.
 */
package com.lordera.tv.university.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.university.adapters.viewholders.QuizViewHolder;
import com.lordera.tv.university.model.quiz.QuizItem;
import com.lordera.tv.university.utils.FormatHelper;

import java.util.ArrayList;
import java.util.List;

public class QuizAdapter extends RecyclerView.Adapter<QuizViewHolder> {

    private QuizListener listener;

    /**
     * Public and also returned by getQuizList, so outside code can change it without any notify.
     */
    public List<QuizItem> quizList;

    public interface QuizListener {
        void onSelectQuiz(QuizItem item);
    }

    public QuizAdapter(QuizListener listener) {
        this.listener = listener;
        quizList = new ArrayList<>();
    }

    public List<QuizItem> getQuizList() {
        return quizList;
    }

    public void setQuizList(List<QuizItem> quizList) {
        // The first batch redraws the whole list; later batches notify only the new range, so 10
        // items plus 5 give an insert at 10 of count 5.
        if(this.quizList.isEmpty()) {
            this.quizList.addAll(quizList);
            notifyDataSetChanged();
        } else {
            this.quizList.addAll(quizList);
            notifyItemRangeInserted(this.quizList.size() - quizList.size(), quizList.size());
        }
    }

    @Override
    public QuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiz_university, parent, false);

        return new QuizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuizViewHolder holder, int position) {
        final QuizItem item = quizList.get(position);

        holder.tvTitle.setText(item.getLocalizedTitle());
        holder.tvContent.setText(item.getLocalizedDescription());
        holder.tvDate.setText(formatDate(item.getCreatedAt()));

        holder.itemView.setOnClickListener(v -> {
            // With a null listener a tap does nothing.
            if (listener != null) {
                listener.onSelectQuiz(item);
            }
        });
    }

    public String formatDate(String date) {
        return FormatHelper.getInstance().formatCommentDate(date, App.getInstance());
    }

    @Override
    public int getItemCount() {
        return this.quizList.size();
    }
}
