/*
 * Fills each notification row of a RecyclerView from a caller-supplied list of NotificationList
 * items, choosing the text, date format and image by the item's alert type. The list is held by
 * reference, so a confirmed delete removes the entry from the caller's own list. Row taps and
 * confirmed deletions are passed to the NotificationListInterface. The adapter itself only updates
 * the unread marker and its list. Pictures are fetched with Picasso, and a drawable matching the
 * alert type shows while an image loads or when no URL is given.
 */
package com.nortatra.foretee.BaseFragment.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.notification.Interface.NotificationListInterface;
import com.nortatra.foretee.notification.pojo.NotificationList;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder> {
    /**
     * Backing list shared with the caller; getItemCount and every bind read it by index, and
     * deletion removes from it in place.
     */
    private List<NotificationList> notificationsArrayList;
    private Activity activity;
    private Commonclass commonclass;
    /**
     * Receives row selections and delete requests; the adapter does nothing more with those than
     * update its own list and views.
     */
    private NotificationListInterface notificationListInterface;

    public NotificationsAdapter(Activity activity, List<NotificationList> notificationsArrayList, NotificationListInterface myInterface) {
        this.activity = activity;
        this.notificationsArrayList = notificationsArrayList;
        // Formatting helper used to turn each item's assign date into the row's date text.
        this.commonclass = new Commonclass(activity);
        this.notificationListInterface = myInterface;
    }

    /**
     * Looks up the row's child views once per inflated layout, so each bind reuses them instead of
     * searching again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageButton delete_notification;
        private AppCompatImageView imgNotify;
        private AppCompatTextView storename;
        private AppCompatTextView date;
        private AppCompatTextView padtitle;
        private ConstraintLayout cardNotify;
        private View view;

        public MyViewHolder(View view) {
            super(view);
            imgNotify = view.findViewById(R.id.img_notify);
            padtitle = view.findViewById(R.id.padtitle);
            cardNotify = view.findViewById(R.id.card_notify);
            // This field is not the row root: it holds the unread marker inside the row, which is
            // shown or hidden from the item's status.
            this.view = view.findViewById(R.id.view_notify);
            storename = view.findViewById(R.id.storename);
            date = view.findViewById(R.id.date);
            delete_notification = view.findViewById(R.id.IdNotifyDeleteIcon);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notifications_recycler_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //Placeholder
        Drawable deal_default_img = activity.getResources().getDrawable(R.drawable.ic_deals_default_img___notifications);
        // The placeholders are loaded from resources on every bind; Picasso shows the matching one
        // while the remote image loads.
        Drawable go_default_img = activity.getResources().getDrawable(R.drawable.ic_golf_course_defl_img___notifications);
        Drawable str_default_img = activity.getResources().getDrawable(R.drawable.ic_stores_default_img___notifications);

        final NotificationList notificationList = notificationsArrayList.get(position);
        if (notificationList != null) {
            // Holders are reused, so the store name is cleared first; only pad or follow items
            // that have a store name set it again.
            holder.storename.setText("");
            if (notificationList.getAlertType() != null) {
                // Pad and follow alerts join title and body with a space, so title "Sale" and body
                // "Today" give "Sale Today". They also use a date pattern without seconds.
                if (notificationList.getAlertType().equals("pad") || notificationList.getAlertType().equals("follow")) {
                    holder.padtitle.setText(notificationList.getNotificationData().getTitle() + " " +
                            notificationList.getNotificationData().getBody());
                    holder.date.setText(commonclass.convertdayMonth(notificationList.getAssignDate(), "MM-dd-yyyy hh:mm aaa"));


                    // These alerts read their picture from the item itself, not from the
                    // notification data; an empty string counts as no image.
                    if (notificationList.getImage() != null && notificationList.getImage().length() > 0) {
                        Picasso.get().load(notificationList.getImage())
                                //Load image from given url
                                .placeholder(deal_default_img)
                                //Below line will hold image till URL iamge is loading
                                .fit().centerCrop() //fit image to imageView frame
                                .into(holder.imgNotify);
                    } else {
                        // With no URL, the picture comes from the pad type; if there is no pad
                        // type either, the image view keeps whatever it showed last.
                        if (notificationList.getPadType() != null) {
                            // when image is null

                            int img = 0;
                            // News shares the events drawable; a type not listed here leaves img
                            // at 0.
                            switch (notificationList.getPadType()) {
                                case "deal":
                                    img = R.drawable.ic_deals_default_img___notifications;
                                    break;

                                case "event":
                                    img = R.drawable.ic_events_default_img___notifications;
                                    break;

                                case "news":
                                    img = R.drawable.ic_events_default_img___notifications;
                                    break;

                                case "social":
                                    img = R.drawable.ic_socialposst_defaultimage_notifications;
                                    break;

                            }

                            holder.imgNotify.setImageResource(img);
                        }
                    }

                    if (notificationList.getStoreName() != null) {
                        holder.storename.setText(notificationList.getStoreName());
                    }
                } else if (notificationList.getAlertType().equals("golfcourse")) {
                    // Approval messages show the title alone; other golf course messages show
                    // title plus body, as pads do.
                    if (notificationList.getNotificationData().getTitle().contains("Request approved")) {
                        holder.padtitle.setText(notificationList.getNotificationData().getTitle()
                        );
                    } else {
                        holder.padtitle.setText(notificationList.getNotificationData().getTitle() + " " +
                                notificationList.getNotificationData().getBody());
                    }
                    // Golf course and store alerts format the date with seconds, unlike pad and
                    // follow.
                    holder.date.setText(commonclass.convertdayMonth(notificationList.getAssignDate(), "MM-dd-yyyy hh:mm:ss aaa"));

                    // Here the picture is the notification data's main image, and the golf course
                    // drawable serves as both placeholder and fallback.
                    if (notificationList.getNotificationData().getMainImage() != null && notificationList.getNotificationData().getMainImage().length() > 0) {
                        Picasso.get().load(notificationList.getNotificationData().getMainImage())
                                //Load image from given url
                                .placeholder(go_default_img)
                                //Below line will hold image till URL iamge is loading
                                .fit().centerCrop() //fit image to imageView frame
                                .into(holder.imgNotify);
                    } else {
                        holder.imgNotify.setImageResource(R.drawable.ic_golf_course_defl_img___notifications);

                    }
                } else if (notificationList.getAlertType().equals("store")) {
                    // Store alerts follow the same rules as golf course alerts and differ only in
                    // using the store drawables.
                    if (notificationList.getNotificationData().getTitle().contains("Request approved")) {
                        holder.padtitle.setText(notificationList.getNotificationData().getTitle()
                        );
                    } else {
                        holder.padtitle.setText(notificationList.getNotificationData().getTitle() + " " +
                                notificationList.getNotificationData().getBody());
                    }
                    holder.date.setText(commonclass.convertdayMonth(notificationList.getAssignDate(), "MM-dd-yyyy hh:mm:ss aaa"));

                    if (notificationList.getNotificationData().getMainImage() != null && notificationList.getNotificationData().getMainImage().length() > 0) {
                        Picasso.get().load(notificationList.getNotificationData().getMainImage())
                                //Load image from given url
                                .placeholder(str_default_img)
                                //Below line will hold image till URL iamge is loading
                                .fit().centerCrop() //fit image to imageView frame
                                .into(holder.imgNotify);
                    } else {
                        holder.imgNotify.setImageResource(R.drawable.ic_stores_default_img___notifications);

                    }
                }
            }


            // Status 0 marks an unread item, so the marker is made visible; any other value hides
            // it but keeps its space. A null status leaves the marker as the reused holder had it.
            if (notificationList.getStatus() != null) {
                Log.d("NOTIFICATION_DETAIL_ID", "in adpt " + notificationList.getCompanyId() + " " + notificationList.getStatus());
                if (notificationList.getStatus() == 0) {
                    holder.view.setVisibility(View.VISIBLE);
                } else {
                    holder.view.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Listeners are set again on every bind and capture this bind's position, which the dialog
        // and tap callbacks use as the list index.
        holder.delete_notification.setOnClickListener(view -> {
            AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(activity);

            // Setting Dialog Message
            alertdialogbuilder.setMessage("Are you sure want\nto delete the Notification?");

            alertdialogbuilder.setCancelable(true);

            // The callback gets the item's id before the item is removed, because after the remove
            // the same index points to the next entry.
            alertdialogbuilder.setPositiveButton("Yes", (arg0, arg1) -> {
                notificationListInterface.deletSelectedItem(notificationsArrayList.get(position).getId());
                notificationsArrayList.remove(position);
                // Refreshes all rows because every later position has shifted down by one.
                notifyDataSetChanged();
                arg0.cancel();
            });

            alertdialogbuilder.setNegativeButton("No", (dialog1, which1) -> {
                dialog1.cancel();


            });

            // Showing Alert Message
            AlertDialog alertdialog1 = alertdialogbuilder.create();
            alertdialog1.show();

            // The buttons are looked up after show(), because AlertDialog creates them only when
            // the dialog is shown; both are tinted the same blue.
            Button Btn_Pos = alertdialog1.getButton(AlertDialog.BUTTON_POSITIVE);
            Btn_Pos.setTextColor(activity.getResources().getColor(R.color.colorTextBlue));
            Button Btn_Neg = alertdialog1.getButton(AlertDialog.BUTTON_NEGATIVE);
            Btn_Neg.setTextColor(activity.getResources().getColor(R.color.colorTextBlue));
        });

        // Tapping a row passes the position and the whole list to the callback. It also hides the
        // unread marker at once and collapses its space, but the item's status in the list stays
        // unchanged.
        holder.cardNotify.setOnClickListener(v -> {
            notificationListInterface.getSelectedItem(position, notificationsArrayList);
            holder.view.setVisibility(View.GONE);
        });

    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so removals made in the delete dialog show up after the refresh.
        return notificationsArrayList.size();
    }


}
