/*
 * Shows Course comments in a RecyclerView and asks its LoadMoreShops listener for the next page.
 * The owner replaces the whole list through commentsList(), and a null entry there is drawn as the
 * load-more row. A scroll listener added in the constructor calls onLoadMore when the last visible
 * item is that trailing null. The isPadLoadMoreIsInProgress flag then stays set until the next
 * commentsList() call, so each page is requested once.
 */
package com.nortatra.foretee.comments;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.R;
import com.nortatra.foretee.comments.pojo.Course;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> {
    private List<Course> commentsList = new ArrayList<>();
    private Context context;
    /**
     * "social" hides the avatar on every row. Any other value shows an image or initials.
     */
    private String isfrom = "";
    /**
     * Set when onLoadMore fires and cleared only by commentsList(), which blocks repeat requests
     * while one page is loading.
     */
    private Boolean isPadLoadMoreIsInProgress = false;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because it is read and cast here
     * once and then used on every scroll event.
     */
    public CommentsAdapter(Context applicationContext, RecyclerView recyclerView, final LoadMoreShops objLoadListner, String from) {
        isfrom = from;
        context = applicationContext;
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // request the next page once the load-more placeholder (null entry) is reached
                if (commentsList != null && commentsList.size() > 0 && lastVisibleItem + 1 == layoutManager.getItemCount()) {
                    // An item count of at least 2 means at least one real comment sits above the
                    // placeholder.
                    if (commentsList.get(commentsList.size() - 1) == null && !isPadLoadMoreIsInProgress && layoutManager.getItemCount() >= 2) {
                        isPadLoadMoreIsInProgress = true;
                        objLoadListner.onLoadMore();
                    }
                }
            }
        });
    }


    /**
     * The entries are copied into this adapter's own list, so later changes to the caller's list
     * need another call. Clearing the flag lets the next placeholder start a new request.
     */
    public void commentsList(List<Course> commentsListUpdated) {
        commentsList.clear();
        commentsList.addAll(commentsListUpdated);
        isPadLoadMoreIsInProgress = false;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 2 is a null entry and gets the load-more layout. Every other type uses the comment
        // layout.
        if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shopsloadmore, viewGroup, false);
            return new MyViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.comments_item_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        if (commentsList != null && commentsList.size() > 0) {
            // Null entries are not bound, so the placeholder row stays as it was inflated.
            if (commentsList.get(i) != null) {
                if (myViewHolder.img_profile != null) {
                    if (isfrom.equals("social")) {
                        myViewHolder.img_profile.setVisibility(View.GONE);
                    } else {
                        myViewHolder.img_profile.setVisibility(View.VISIBLE);
                        // The avatar uses the image URL when there is one. Otherwise it uses
                        // initials from the poster name, the first letter of each word
                        // upper-cased, so "Ann Lee" becomes "AL".
                        if (commentsList.get(i).getPostByImage() != null && commentsList.get(i).getPostByImage().length() > 0) {
                            myViewHolder.profile_initials.setVisibility(View.GONE);

                            try {
                                if (myViewHolder.img_profile != null) {
                                    Picasso.get().load(commentsList.get(i).getPostByImage()).placeholder(R.drawable.default_profile_photo).into(myViewHolder.img_profile);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String[] userInitials = commentsList.get(i).getPostByName() != null ? commentsList.get(i).getPostByName().split(" ") : new String[0];
                            final StringBuilder builder = new StringBuilder();
                            for (String s : userInitials) {
                                if (s.length() > 0) {
                                    builder.append(s.substring(0, 1).toUpperCase());
                                }
                            }
                            ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.colorLightWhite));
                            myViewHolder.profile_initials.setText(builder);
                            myViewHolder.profile_initials.setVisibility(View.VISIBLE);
                            myViewHolder.img_profile.setImageDrawable(colorDrawable);
                        }
                    }
                }
                // Builds "Name comment". The name is parsed as HTML, made bold and followed by a
                // space, and the comment is drawn in the unselectsearch_type color. A null part is
                // left out.
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                if (commentsList.get(i).getPostByName() != null) {
                    String s = commentsList.get(i).getPostByName();
                    SpannableString sColored = new SpannableString(Html.fromHtml(s));
                    sColored.setSpan(new StyleSpan(Typeface.BOLD), 0, sColored.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(sColored);
                    ssb.append(" ");
                }
                if (commentsList.get(i).getComment() != null) {
                    SpannableString sColored = new SpannableString(commentsList.get(i).getComment());
                    sColored.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.unselectsearch_type)), 0, sColored.length(), 0);
                    ssb.append(sColored);
                }
                if (myViewHolder.txt_comments != null) {
                    myViewHolder.txt_comments.setText(ssb);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return commentsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (commentsList != null) {
            if (commentsList.get(position) != null)
                return 1;
            else if (commentsList.get(position) == null && position == 1)
                return 3;
            else
                return 2;
        } else
            return 0;
    }

    /**
     * Views missing from the inflated layout come back null from findViewById. onBindViewHolder
     * checks img_profile and txt_comments for null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView txt_comments;
        private CircleImageView img_profile;
        private AppCompatTextView profile_initials;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_profile = itemView.findViewById(R.id.img_profile);
            txt_comments = itemView.findViewById(R.id.txt_comments);
            profile_initials = itemView.findViewById(R.id.id_profile_initial);
        }
    }
}
