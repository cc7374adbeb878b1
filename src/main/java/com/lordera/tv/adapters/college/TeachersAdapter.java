/*
 * Shows Teacher entries as item_teacher rows, each with a name and a round photo. The holder binds
 * its views and sets the name font once. Each bind sets the name and has Picasso load the photo
 * URL that the Teacher builds from RetrofitService.ENDPOINT.
 */
package com.lordera.tv.adapters.college;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.models.college.Teacher;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TeachersAdapter extends RecyclerView.Adapter<TeachersAdapter.ViewHolder> {

    /**
     * Held by reference; its size is read on every getItemCount.
     */
    private List<Teacher> teachers;

    public TeachersAdapter(List<Teacher> teachers) {
        this.teachers = teachers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Teacher teacher = teachers.get(position);
        holder.teacher.setText(teacher.getName());
        // If the photo fails to load, user_place_holder is shown in its place.
        Picasso.get()
                .load(teacher.getPhotoUrl(RetrofitService.ENDPOINT))
                .error(R.drawable.user_place_holder)
                .into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.teacher_name) TextView teacher;
        @BindView(R.id.photo) CircleImageView photo;

        public ViewHolder(View view) {
            super(view);
            // Binding has to come before setTypeface, or the teacher field would still be null.
            ButterKnife.bind(this, view);
            teacher.setTypeface(App.getInstance().fontRoboto);
        }
    }
}
