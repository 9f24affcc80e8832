/*
 * Maps each kind of list row to the code that inflates and fills its layout, for two hosts: the
 * ListView adapter calls getRowView, while the RecyclerView adapter calls buildViewHolder once per
 * new holder and then bindViewHolder for every item shown. Most constants cast the generic RowItem
 * to their own container class and copy its fields into views. Input rows write edits back into
 * the item and report them to the adapter under the item's id. Action rows start intents for maps,
 * dialer, mail and the comment screen, or forward taps to the adapter callback. The ListView path
 * keeps the inflater and parent in fields on the constant itself, and getRowView must set them
 * before getLayoutItem runs.
 */
package nl.pelrano.transportapp.adapters.RowItemUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.wrapp.floatlabelededittext.FloatLabeledEditText;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.adapters.ListViewRowItemAdapter;
import nl.pelrano.transportapp.adapters.PhotoUploadGridAdapter;
import nl.pelrano.transportapp.adapters.recycleview.RecycleViewRowItemAdapter;
import nl.pelrano.transportapp.containers.EmailItem;
import nl.pelrano.transportapp.containers.RowAmountInputLabeledItem;
import nl.pelrano.transportapp.containers.RowButtonBigItem;
import nl.pelrano.transportapp.containers.RowButtonItem;
import nl.pelrano.transportapp.containers.RowCommentItem;
import nl.pelrano.transportapp.containers.RowContactPersonIconItem;
import nl.pelrano.transportapp.containers.RowContactTelephoneIconItem;
import nl.pelrano.transportapp.containers.RowDescriptionHiddenInputLabeledItem;
import nl.pelrano.transportapp.containers.RowDescriptionIconItem;
import nl.pelrano.transportapp.containers.RowDescriptionInputLabeledItem;
import nl.pelrano.transportapp.containers.RowDescriptionLabeledItem;
import nl.pelrano.transportapp.containers.RowDividerItem;
import nl.pelrano.transportapp.containers.RowItem;
import nl.pelrano.transportapp.containers.RowLocationIconItem;
import nl.pelrano.transportapp.containers.RowNavigateActivityButtonItem;
import nl.pelrano.transportapp.containers.RowPaddingItem;
import nl.pelrano.transportapp.containers.RowPhotoUploadLabeledItem;
import nl.pelrano.transportapp.containers.RowSimpelIntentLinkerIconItem;
import nl.pelrano.transportapp.containers.RowSimpleTextItem;
import nl.pelrano.transportapp.containers.RowSwitchInputLabeledItem;
import nl.pelrano.transportapp.containers.RowTimeRemainingIconItem;
import nl.pelrano.transportapp.containers.RowWebViewLabeledItem;
import nl.pelrano.transportapp.containers.RowWebViewNoShadowLabeledItem;
import nl.pelrano.transportapp.screens.activities.VvoCommentActivity;
import nl.pelrano.transportapp.utils.C14Date;
import nl.pelrano.transportapp.utils.C14Image;
import nl.pelrano.transportapp.utils.C14Layout;
import nl.pelrano.transportapp.utils.C14Phone;

/**
 * One constant per row kind, each with its own layout, its own holder class and all three abstract
 * methods; the adapters choose the constant for an item and hand it the work, so a new row kind
 * must supply both the ListView and the RecyclerView behavior, even if one of them only passes the
 * view through.
 */
public enum RowType {
    /**
     * Blank spacer row whose height comes from the item's padding value, applied as a minimum
     * height so the layout can still grow taller than it.
     */
    PADDING {
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, Context context, final ListViewRowItemAdapter adapter) {
            // The inflater and parent go onto this constant first because getLayoutItem reads
            // them; skipping this would inflate with values left by an earlier call, or with null
            // fields on the very first call.
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            RowPaddingItem rowItem = (RowPaddingItem) item;

            // A recycled convertView is kept only if it carries a tag under the R.id.rlHolder key;
            // any other view, including one built for another row type, is replaced by a freshly
            // inflated padding layout.
            if(convertView == null || convertView.getTag(R.id.rlHolder)==null){
                convertView = getLayoutItem(R.layout.list_row_general_padding);
            }

            // A null item leaves the view unfilled but still returns it, so the list always gets a
            // view back for this row.
            if (rowItem != null) {
                // set padding
                RelativeLayout rlHolder = (RelativeLayout) convertView.findViewById(R.id.rlHolder);
                // setMinimumHeight takes pixels, so padding 24 gives a row at least 24 px tall
                // whatever the screen density.
                rlHolder.setMinimumHeight(rowItem.padding);
            }
            return convertView;

        }

        // attachToRoot is false because the RecyclerView adds the view itself; parent is only used
        // so the inflated root gets layout params that fit it.
        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_padding, parent, false);
            return new PaddingViewHolder(rowLayout);

        }

        // Runs on every bind, so a holder that showed another padding row before takes this item's
        // height.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            PaddingViewHolder castedViewHolder = (PaddingViewHolder) viewHolder;
            RowPaddingItem castedRowItem = (RowPaddingItem) item;
            castedViewHolder.rlHolder.setMinimumHeight(castedRowItem.padding);

        }

        // Keeps the spacer layout found once at creation, so each bind can skip findViewById.
        class PaddingViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rlHolder;

            public PaddingViewHolder(View view) {
                super(view);
                this.rlHolder = (RelativeLayout) view.findViewById(R.id.rlHolder);
            }
        }
    },
    /**
     * Same flow as PADDING with the divider layout; the item's padding becomes the divider row's
     * minimum height in pixels.
     */
    DIVIDER{
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, Context context, ListViewRowItemAdapter adapter){
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            RowDividerItem rowItem = (RowDividerItem) item;

            // Reuse is keyed on an R.id.rlHolder tag, as for PADDING; without it the divider
            // layout is inflated anew.
            if(convertView == null || convertView.getTag(R.id.rlHolder)==null){
                convertView = getLayoutItem(R.layout.list_row_general_divider);
            }

            if (rowItem != null) {
                // set padding
                RelativeLayout rlHolder = (RelativeLayout) convertView.findViewById(R.id.rlHolder);
                rlHolder.setMinimumHeight(rowItem.padding);
            }

            return convertView;
        }


        // Inflates the divider layout without attaching it; the holder is filled later by
        // bindViewHolder.
        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_divider, parent, false);
            return new DividerViewHolder(rowLayout);

        }

        // Sets the height on every bind so a reused divider holder never keeps another row's
        // height.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            DividerViewHolder castedViewHolder = (DividerViewHolder) viewHolder;
            RowDividerItem castedRowItem = (RowDividerItem) item;
            castedViewHolder.rlHolder.setMinimumHeight(castedRowItem.padding);

        }

        // Keeps the divider's root layout so binds can set its height directly.
        class DividerViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rlHolder;

            public DividerViewHolder(View view) {
                super(view);
                this.rlHolder = (RelativeLayout) view.findViewById(R.id.rlHolder);
            }
        }
    },
    /**
     * Shows a time plus a signed remaining-time text colored by how close it is to the item's
     * warning threshold. The ListView and RecyclerView paths repeat the same formatting and color
     * rules, so a change to one must be made to both.
     */
    TIME_REMAINING_ICON {
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, Context context, final ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            // The cast needs the item to be a RowTimeRemainingIconItem; a null item passes the
            // cast and is handled by the check below.
            RowTimeRemainingIconItem rowItem = (RowTimeRemainingIconItem) item;

            // Reuse is keyed on an R.id.tvTime tag; any other view gets the time layout inflated
            // in its place.
            if(convertView == null || convertView.getTag(R.id.tvTime)==null){
                convertView = getLayoutItem(R.layout.list_row_general_time_n_remaining_icon);
            }

            if (rowItem != null) {
                // time
                TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                TextView tvTimeRemaining = (TextView) convertView.findViewById(R.id.tvTimeRemaining);
                ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);

                // get icon
                String icon = "row_item_time_grey_24dp";
                // The icon is looked up by resource name and scaled to 48 by 48 by C14Image before
                // it is set.
                Drawable drawable = C14Image.resizeDrawable(context.getResources(), icon, 48, 48);
                ivIcon.setImageDrawable(drawable);

                // set text
                tvTime.setText(rowItem.getTime());
                // The sign comes only from diffTotalMins: below zero gives "- ", zero or more
                // gives "+ ". All numbers after it are taken as absolute values, so the sign never
                // appears twice.
                String prefix = (rowItem.diffTotalMins<0)?"- ":"+ ";
                String timeRemaining;
                // Within one hour either way the text is whole minutes: diffTotalMins -45 gives "-
                // 45 min." and 60 gives "+ 60 min.". Beyond that it is hours, minutes formatted by
                // C14Date.timeFormat with "%02d", and a fixed ":00", e.g. diffTotalMins 135 with
                // diffHours 2 and diffMins 15 gives "+ 2:15:00".
                if (rowItem.diffTotalMins <= 60 && rowItem.diffTotalMins >= -60) {
                    timeRemaining = prefix + Math.abs(rowItem.diffTotalMins) + " min.";
                } else {
                    timeRemaining = "" + Math.abs(rowItem.diffHours);
                    timeRemaining += ":" + C14Date.timeFormat(Math.abs(rowItem.diffMins), "%02d");
                    timeRemaining += ":00";
                    timeRemaining = prefix + timeRemaining;
                }

                // Three color bands against WarningTime: with WarningTime 30, 45 minutes is good,
                // 10 is warning, and 0 or any negative value is error, because the warning band
                // needs more than zero minutes left.
                if (rowItem.diffTotalMins >= rowItem.WarningTime) {
                    //Enough time remaining
                    tvTimeRemaining.setTextColor(context.getResources().getColor(R.color.text_color_status_good));
                }
                else if (rowItem.diffTotalMins < rowItem.WarningTime && rowItem.diffTotalMins > 0) {
                    //Warning remaining time under the warning time but not expired yet
                    tvTimeRemaining.setTextColor(context.getResources().getColor(R.color.text_color_status_warning));
                } else {
                    //Expired
                    tvTimeRemaining.setTextColor(context.getResources().getColor(R.color.text_color_status_error));
                }
                // Text is set after the color so the view shows this row's text in this row's
                // band.
                tvTimeRemaining.setText(timeRemaining);


            }
            return convertView;
        }

        // Keeps the time, remaining-time and icon views found once at creation for reuse on every
        // bind.
        class TimeRemainingIconViewHolder extends RecyclerView.ViewHolder {
            TextView tvTime;
            TextView tvTimeRemaining;
            ImageView ivIcon;

            public TimeRemainingIconViewHolder(View view) {
                super(view);
                this.tvTime = (TextView) view.findViewById(R.id.tvTime);
                this.tvTimeRemaining = (TextView) view.findViewById(R.id.tvTimeRemaining);
                this.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            }
        }

        // Inflates the same time layout as the ListView path, without attaching it to parent.
        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_time_n_remaining_icon, parent, false);
            return new TimeRemainingIconViewHolder(rowLayout);

        }

        // No null check here: the item's fields are read directly, so the adapter must pass a
        // non-null RowTimeRemainingIconItem.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            TimeRemainingIconViewHolder castedViewHolder = (TimeRemainingIconViewHolder) viewHolder;
            RowTimeRemainingIconItem castedRowItem = (RowTimeRemainingIconItem) item;

            // Fixed icon name, scaled to 48 by 48 exactly as in getRowView.
            String icon = "row_item_time_grey_24dp";
            Drawable drawable = C14Image.resizeDrawable(context.getResources(), icon, 48, 48);
            castedViewHolder.ivIcon.setImageDrawable(drawable);

            // set text
            castedViewHolder.tvTime.setText(castedRowItem.getTime());
            // Same sign rule as getRowView: negative diffTotalMins gives "- ", zero or more gives
            // "+ ".
            String prefix = (castedRowItem.diffTotalMins<0)?"- ":"+ ";
            String timeRemaining;
            // Same split as getRowView: up to 60 minutes either way as minutes, beyond that as
            // hours, minutes and ":00".
            if (castedRowItem.diffTotalMins <= 60 && castedRowItem.diffTotalMins >= -60) {
                timeRemaining = prefix + Math.abs(castedRowItem.diffTotalMins) + " min.";
            } else {
                timeRemaining = "" + Math.abs(castedRowItem.diffHours);
                timeRemaining += ":" + C14Date.timeFormat(Math.abs(castedRowItem.diffMins), "%02d");
                timeRemaining += ":00";
                timeRemaining = prefix + timeRemaining;
            }

            // A color is set on every bind, in every branch, so a recycled holder never keeps the
            // previous row's color.
            if (castedRowItem.diffTotalMins >= castedRowItem.WarningTime) { //Enough time remaining
                castedViewHolder.tvTimeRemaining.setTextColor(context.getResources().getColor(R.color.text_color_status_good));
            }
            else if (castedRowItem.diffTotalMins < castedRowItem.WarningTime && castedRowItem.diffTotalMins > 0) {
                castedViewHolder.tvTimeRemaining.setTextColor(context.getResources().getColor(R.color.text_color_status_warning));
            }
            else {
                castedViewHolder.tvTimeRemaining.setTextColor(context.getResources().getColor(R.color.text_color_status_error));
            }
            // Text last, matching the order of getRowView.
            castedViewHolder.tvTimeRemaining.setText(timeRemaining);

        }
    },
    /**
     * Shows a location text styled as a link; tapping its holder opens the item's coordinates in
     * the Google Maps app when internet is available.
     */
    LOCATION_ICON {
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, final Context context, ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            // final because the click listener below reads it when tapped, which can be long after
            // this call has returned.
            final RowLocationIconItem rowItem = (RowLocationIconItem) item;

            // Reuse is keyed on an R.id.tvLocation tag; otherwise the location layout is inflated.
            if(convertView == null || convertView.getTag(R.id.tvLocation)==null){
                convertView = getLayoutItem(R.layout.list_row_general_location_icon);
            }

            // With a null item the view is returned without text, icon or click listener.
            if (rowItem != null) {
                // location
                RelativeLayout tvLocationHolder = (RelativeLayout) convertView.findViewById(R.id.tvLocationHolder);
                TextView tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);
                ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);

                // get icon
                String icon = "row_item_location_grey_24dp";
                Drawable drawable = C14Image.resizeDrawable(context.getResources(), icon, 48, 48);
                ivIcon.setImageDrawable(drawable);

                // set text
                tvLocation.setText(rowItem.location);
                // The link color marks the text as tappable; the tap itself is handled on the
                // surrounding holder, not on the text view.
                tvLocation.setTextColor(context.getResources().getColor(R.color.text_color_link1));
                // A new listener replaces any left on a reused view, so a tap always uses this
                // row's item.
                tvLocationHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Internet is checked before any intent is built; without it only a short
                        // toast is shown and nothing is launched.
                        if(C14Phone.isInternetEnabled(context)) {
                            // Builds a geo URI from the coordinates, a query for the same point
                            // labelled with the marker title, and zoom 14; e.g. latitude 52.1,
                            // longitude 5.1 and title Depot give
                            // "geo:52.1,5.1?q=52.1,5.1(Depot)?z=14".
                            String uri = "geo:"+rowItem.googleMapsItem.latitude+","+rowItem.googleMapsItem.longitude+
                                    "?q="+rowItem.googleMapsItem.latitude+","+rowItem.googleMapsItem.longitude+
                                    "("+rowItem.googleMapsItem.markerTitle+")?z=14";
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse(uri));
                            // Limits the intent to the Maps package, so no other map app is
                            // offered and the check below fails when Maps is absent.
                            intent.setPackage("com.google.android.apps.maps");

                            // resolveActivity returns null when no installed activity accepts the
                            // intent; checking first avoids the ActivityNotFoundException
                            // startActivity would throw and shows a long error toast instead.
                            if(intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                                Toast.makeText(context, R.string.opening_google_maps, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, R.string.opening_google_maps_error, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Shown when the internet check fails; no intent is created in that
                            // case.
                            Toast.makeText(context, R.string.no_internet_service, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            return convertView;
        }

        // Keeps the clickable holder, the location text and the icon found once at creation.
        class LocationViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout tvLocationHolder;
            TextView tvLocation;
            ImageView ivIcon;

            public LocationViewHolder(View view) {
                super(view);
                this.tvLocationHolder = (RelativeLayout) view.findViewById(R.id.tvLocationHolder);
                this.tvLocation = (TextView) view.findViewById(R.id.tvLocation);
                this.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);

            }
        }

        // Inflates the location layout shared with the ListView path, without attaching it.
        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_location_icon, parent, false);
            return new LocationViewHolder(rowLayout);

        }

        // Same behavior as getRowView; both context and the item are final because the click
        // listener captures them.
        @Override
        public void bindViewHolder(final Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            LocationViewHolder castedViewHolder = (LocationViewHolder) viewHolder;
            // The item captured here is the one this holder shows until its next bind, when a new
            // listener replaces this one.
            final RowLocationIconItem castedRowItem = (RowLocationIconItem) item;

            String icon = "row_item_location_grey_24dp";
            Drawable drawable = C14Image.resizeDrawable(context.getResources(), icon, 48, 48);
            castedViewHolder.ivIcon.setImageDrawable(drawable);

            // set text
            castedViewHolder.tvLocation.setText(castedRowItem.location);
            castedViewHolder.tvLocation.setTextColor(context.getResources().getColor(R.color.text_color_link1));
            // Set on every bind so a recycled holder's tap opens the location of the row it now
            // shows.
            castedViewHolder.tvLocationHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same internet check and Maps intent as getRowView, including the fallback
                    // toasts.
                    if(C14Phone.isInternetEnabled(context)) {
                        String uri = "geo:"+castedRowItem.googleMapsItem.latitude+","+castedRowItem.googleMapsItem.longitude+
                                "?q="+castedRowItem.googleMapsItem.latitude+","+castedRowItem.googleMapsItem.longitude+
                                "("+castedRowItem.googleMapsItem.markerTitle+")?z=14";
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(uri));
                        intent.setPackage("com.google.android.apps.maps");

                        if(intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                            Toast.makeText(context, R.string.opening_google_maps, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.opening_google_maps_error, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, R.string.no_internet_service, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    },
    /**
     * Shows a fixed person icon and the item's contact name; this row has no click handling.
     */
    CONTACT_PERSON_ICON {
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, Context context, ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            RowContactPersonIconItem rowItem = (RowContactPersonIconItem) item;

            // Reuse is keyed on an R.id.tvContactPerson tag; otherwise the contact person layout
            // is inflated.
            if(convertView == null || convertView.getTag(R.id.tvContactPerson)==null){
                convertView = getLayoutItem(R.layout.list_row_general_contact_person_icon);
            }

            // A null item returns the layout without icon or name.
            if (rowItem != null) {
                // contact person
                TextView tvContactPerson = (TextView) convertView.findViewById(R.id.tvContactPerson);
                ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);

                // get icon
                String icon = "row_item_person_grey_24dp";
                // Fixed icon name, scaled to 48 by 48 by C14Image.
                Drawable drawable = C14Image.resizeDrawable(context.getResources(), icon, 48, 48);
                ivIcon.setImageDrawable(drawable);

                // set text
                tvContactPerson.setText(rowItem.contactPerson);
            }
            return convertView;
        }

        // Keeps the name text and the icon found once at creation.
        class ContactPersonViewHolder extends RecyclerView.ViewHolder {
            TextView tvContactPerson;
            ImageView ivIcon;

            public ContactPersonViewHolder(View view) {
                super(view);
                this.tvContactPerson = (TextView) view.findViewById(R.id.tvContactPerson);
                this.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);

            }
        }

        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_contact_person_icon, parent, false);
            return new ContactPersonViewHolder(rowLayout);

        }

        // Sets icon and name on every bind; the item must be non-null since its field is read
        // directly.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            ContactPersonViewHolder castedViewHolder = (ContactPersonViewHolder) viewHolder;
            RowContactPersonIconItem castedRowItem = (RowContactPersonIconItem) item;

            String icon = "row_item_person_grey_24dp";
            Drawable drawable = C14Image.resizeDrawable(context.getResources(), icon, 48, 48);
            castedViewHolder.ivIcon.setImageDrawable(drawable);

            // set text
            castedViewHolder.tvContactPerson.setText(castedRowItem.contactPerson);

        }
    },
    /**
     * Shows a phone number as a link; a tap opens the dialer with the number filled in when the
     * device reports telephony support.
     */
    CONTACT_TELEPHONE_ICON {
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, final Context context, ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            // final because the click listener reads the number when tapped.
            final RowContactTelephoneIconItem rowItem = (RowContactTelephoneIconItem) item;

            // Reuse is keyed on an R.id.tvContactTelephone tag; otherwise the telephone layout is
            // inflated.
            if(convertView == null || convertView.getTag(R.id.tvContactTelephone)==null){
                convertView = getLayoutItem(R.layout.list_row_general_contact_telephone_icon);
            }

            // A null item returns the layout without number, icon or listener.
            if (rowItem != null) {
                // main view
                RelativeLayout tvContactTelephoneHolder = (RelativeLayout) convertView.findViewById(R.id.tvContactTelephoneHolder);
                TextView tvContactTelephone = (TextView) convertView.findViewById(R.id.tvContactTelephone);
                ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);


                // get icon
                String icon = "row_item_telephone_grey_24dp";
                Drawable drawable = C14Image.resizeDrawable(context.getResources(), icon, 48, 48);
                ivIcon.setImageDrawable(drawable);

                // set text
                tvContactTelephone.setText(rowItem.contactTelephone);
                // Link color marks the number as tappable; the listener goes on the holder around
                // it.
                tvContactTelephone.setTextColor(context.getResources().getColor(R.color.text_color_link1));
                // Replaces any listener left on a reused view, so the dialer always gets this
                // row's number.
                tvContactTelephoneHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Devices without telephony get a short toast instead of an intent.
                        if(C14Phone.isTelephonyEnabled(context)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // All whitespace is stripped before building the tel: URI, e.g. "020
                            // 123 4567" becomes "tel:0201234567". ACTION_DIAL only opens the
                            // dialer with the number; the user still places the call.
                            intent.setData(Uri.parse("tel:" + rowItem.contactTelephone.replaceAll("\\s", "")));
                            context.startActivity(intent);
                            Toast.makeText(context, R.string.opening_dialer, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.no_telephony_service, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
            return convertView;
        }

        // Keeps the clickable holder, the number text and the icon found once at creation.
        class ContactTelephoneViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout tvContactTelephoneHolder;
            TextView tvContactTelephone;
            ImageView ivIcon;

            public ContactTelephoneViewHolder(View view) {
                super(view);
                this.tvContactTelephoneHolder = (RelativeLayout) view.findViewById(R.id.tvContactTelephoneHolder);
                this.tvContactTelephone = (TextView) view.findViewById(R.id.tvContactTelephone);
                this.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);

            }
        }

        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_contact_telephone_icon, parent, false);
            return new ContactTelephoneViewHolder(rowLayout);

        }

        // context is final because the click listener uses it to check telephony and start the
        // dialer.
        @Override
        public void bindViewHolder(final Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            ContactTelephoneViewHolder castedViewHolder = (ContactTelephoneViewHolder) viewHolder;
            // Captured by the listener below, so the tap dials the number of the row bound last.
            final RowContactTelephoneIconItem castedRowItem = (RowContactTelephoneIconItem) item;

            String icon = "row_item_telephone_grey_24dp";
            Drawable drawable = C14Image.resizeDrawable(context.getResources(), icon, 48, 48);
            castedViewHolder.ivIcon.setImageDrawable(drawable);

            // set text
            castedViewHolder.tvContactTelephone.setText(castedRowItem.contactTelephone);
            castedViewHolder.tvContactTelephone.setTextColor(context.getResources().getColor(R.color.text_color_link1));
            // Same dial flow as getRowView, set again on every bind.
            castedViewHolder.tvContactTelephoneHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same telephony check as in getRowView, with the same toast when it fails.
                    if(C14Phone.isTelephonyEnabled(context)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + castedRowItem.contactTelephone.replaceAll("\\s", "")));
                        context.startActivity(intent);
                        Toast.makeText(context, R.string.opening_dialer, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.no_telephony_service, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    },
    /**
     * Link row used through the RecyclerView path: it shows text with an optional icon and hands
     * taps to the adapter callback together with the position, item and holder.
     */
    SIMPLE_INTENT_LINKER {
        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_simpel_intent_linker_icon, parent, false);
            return new SimpleIntentLinkerViewHolder(rowLayout);

        }

        // Every bind sets icon visibility, background and padding in both branches, so a holder
        // that showed the other look before is fully switched over.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            // final because the click listener passes this holder to the callback.
            final SimpleIntentLinkerViewHolder castedViewHolder = (SimpleIntentLinkerViewHolder) viewHolder;
            final RowSimpelIntentLinkerIconItem castedRowItem = (RowSimpelIntentLinkerIconItem) item;

            // An empty icon name selects the no-icon look; icon must not be null because isEmpty
            // is called on it.
            if (!castedRowItem.icon.isEmpty()) {
                // get icon
                Drawable drawable = C14Image.resizeDrawable(context.getResources(), castedRowItem.icon, 48, 48);
                castedViewHolder.ivIcon.setImageDrawable(drawable);
                // a holder that showed a row without icon gets the layout's icon, background and padding back
                castedViewHolder.ivIcon.setVisibility(View.VISIBLE);
                castedViewHolder.rlLinkHolder.setBackgroundResource(R.color.bg_bw_white);
                // 16 dp converted to pixels and rounded: density 2.0 gives 32 px, density 1.5
                // gives 24 px.
                int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
                castedViewHolder.rlLinkHolder.setPadding(padding, 0, padding, 0);
            } else {
                // no icon: hide it and show the link with a bottom border instead
                castedViewHolder.ivIcon.setVisibility(View.GONE);
                // The bottom border drawable replaces the white background used by rows with an
                // icon.
                castedViewHolder.rlLinkHolder.setBackground(ContextCompat.getDrawable(context, R.drawable.bottom_border));
                // These paddings are raw pixels, not dp, so they take up less space on denser
                // screens than the dp-based padding above.
                castedViewHolder.rlLinkHolder.setPadding(35, 10, 20, 10);
            }

            // set text
            castedViewHolder.tvLinkText.setText(castedRowItem.linkText);

            // The callback gets the position passed to this bind; the listener is replaced on each
            // bind. When the adapter has no callback set, a tap does nothing.
            castedViewHolder.rlLinkHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read again at tap time, so one set on the adapter after
                    // binding is still used.
                    if(adapter.getCallBack() != null){
                        adapter.getCallBack().adapterCallBack(position, castedRowItem, castedViewHolder);
                    }
                }
            });
        }

        // Returns convertView unchanged and fills nothing, so in a ListView this row type gets no
        // content of its own.
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, Context context, ListViewRowItemAdapter adapter) {
            return convertView;
        }

        // Keeps the link text, the icon and the clickable holder found once at creation.
        class SimpleIntentLinkerViewHolder extends RecyclerView.ViewHolder {
            TextView tvLinkText;
            ImageView ivIcon;
            RelativeLayout rlLinkHolder;

            public SimpleIntentLinkerViewHolder(View view) {
                super(view);
                this.tvLinkText = (TextView) view.findViewById(R.id.tvLinkText);
                this.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
                this.rlLinkHolder = (RelativeLayout) view.findViewById(R.id.rlLinkHolder);
            }
        }
    },
    /**
     * Plain text row showing the item's label, filled through the RecyclerView path.
     */
    SIMPLE_TEXT_ITEM {
        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_simple_text_item, parent, false);
            return new SimpleTextItemViewHolder(rowLayout);

        }

        // Only the label is set; the row has no click handling.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            final SimpleTextItemViewHolder castedViewHolder = (SimpleTextItemViewHolder) viewHolder;
            final RowSimpleTextItem castedRowItem = (RowSimpleTextItem) item;

            // set text
            castedViewHolder.tvText.setText(castedRowItem.label);

        }

        // Returns convertView unchanged, so a ListView gets no content for this row type.
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, Context context, ListViewRowItemAdapter adapter) {
            return convertView;
        }

        // Only tvText is looked up in the constructor; the other two fields stay null.
        class SimpleTextItemViewHolder extends RecyclerView.ViewHolder {
            TextView tvText;
            ImageView ivIcon;
            RelativeLayout rlLinkHolder;

            public SimpleTextItemViewHolder(View view) {
                super(view);
                this.tvText = (TextView) view.findViewById(R.id.tvText);

            }
        }
    },
    /**
     * A single button whose text and click listener both come from the item.
     */
    BUTTON_ITEM {
        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.button, parent, false);
            return new ButtonItemViewHolder(rowLayout);

        }

        // The whole row behavior is the item's label and listener, applied on every bind.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            final ButtonItemViewHolder castedViewHolder = (ButtonItemViewHolder) viewHolder;
            final RowButtonItem castedRowItem = (RowButtonItem) item;

            // set text
            castedViewHolder.button.setText(castedRowItem.label);

            // The item's listener is set on every bind, replacing the one from any row this holder
            // showed before; a null listener leaves the button with none.
            castedViewHolder.button.setOnClickListener(castedRowItem.listener);
        }

        // Returns convertView unchanged, so a ListView gets no content for this row type.
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, Context context, ListViewRowItemAdapter adapter) {
            return convertView;
        }

        // Keeps the button found once at creation.
        class ButtonItemViewHolder extends RecyclerView.ViewHolder {
            Button button;

            public ButtonItemViewHolder(View view) {
                super(view);
                this.button = (Button) view.findViewById(R.id.button);
            }
        }
    },
    /**
     * Large button row; the ListView path only shows a saved toast on tap, while the RecyclerView
     * path hands the tap to the adapter callback.
     */
    BUTTON_BIG{
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, final Context context, ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            RowButtonBigItem rowItem = (RowButtonBigItem) item;

            // Reuse is keyed on an R.id.tvContactTelephone tag; any view without one is replaced
            // by the big button layout.
            if(convertView == null || convertView.getTag(R.id.tvContactTelephone)==null){
                convertView = getLayoutItem(R.layout.list_row_general_button_big);
            }

            // A null item returns the layout with no click listener set.
            if (rowItem != null) {
                // main view
                RelativeLayout tvButtonBigHolder = (RelativeLayout) convertView.findViewById(R.id.tvButtonBigHolder);

                // context is final because the toast needs it at tap time.
                tvButtonBigHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception while building or showing the toast is dropped, so a tap
                        // on this row never ends in a crash.
                        try {
                            Toast.makeText(context, context.getString(R.string.account_toast_saved), Toast.LENGTH_SHORT).show();
                        } catch(Exception ex){
                            //skip
                        }
                    }
                });
            }
            return convertView;
        }

        // Keeps the clickable holder found once at creation.
        class buttonBigItemViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout buttonBigHolder;

            public buttonBigItemViewHolder(View view) {
                super(view);
                this.buttonBigHolder = (RelativeLayout) view.findViewById(R.id.tvButtonBigHolder);
            }
        }

        // Inflates the same big button layout as the ListView path, without attaching it.
        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_button_big, parent, false);
            return new buttonBigItemViewHolder(rowLayout);

        }

        // The tap is not handled here but passed on, so what the button does depends on the
        // adapter's callback.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            // final so the listener below can pass this holder to the callback.
            final buttonBigItemViewHolder castedViewHolder = (buttonBigItemViewHolder) viewHolder;
            final RowButtonBigItem castedRowItem = (RowButtonBigItem) item;

            // In the RecyclerView path a tap goes to the adapter callback instead, with the
            // position from this bind. Exceptions thrown by the callback are logged, not thrown.
            castedViewHolder.buttonBigHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (adapter.getCallBack() != null) {
                            adapter.getCallBack().adapterCallBack(position, castedRowItem, castedViewHolder);
                        }
                    } catch(Exception ex){
                        Log.e("RowType", "Big button action failed", ex);
                    }
                }
            });
        }
    },
    /**
     * Description text with an icon whose resource name comes from the item, unlike the rows with
     * a fixed icon.
     */
    DESCRIPTION_ICON {
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, Context context, ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            RowDescriptionIconItem rowItem = (RowDescriptionIconItem) item;

            // Reuse is keyed on an R.id.tvDescription tag; otherwise the description icon layout
            // is inflated.
            if(convertView == null || convertView.getTag(R.id.tvDescription)==null){
                convertView = getLayoutItem(R.layout.list_row_general_description_icon);
            }

            if (rowItem != null) {
                // description
                TextView tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
                ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);

                // get icon
                String icon = rowItem.icon;
                // The item's icon name is looked up and scaled to 48 by 48 by C14Image.
                Drawable drawable = C14Image.resizeDrawable(context.getResources(), icon, 48, 48);
                ivIcon.setImageDrawable(drawable);

                // set text
                tvDescription.setText(rowItem.jobDescription);

            }
            return convertView;
        }

        // Keeps the description text and the icon found once at creation.
        class DescriptionIconViewHolder extends RecyclerView.ViewHolder {
            TextView tvDescription;
            ImageView ivIcon;

            public DescriptionIconViewHolder(View view) {
                super(view);
                this.tvDescription = (TextView) view.findViewById(R.id.tvDescription);
                this.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);

            }
        }

        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_description_icon, parent, false);
            return new DescriptionIconViewHolder(rowLayout);

        }

        // Sets icon and text on every bind; the item must be non-null since its fields are read
        // directly.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            DescriptionIconViewHolder castedViewHolder = (DescriptionIconViewHolder) viewHolder;
            RowDescriptionIconItem castedRowItem = (RowDescriptionIconItem) item;

            // get icon
            String icon = castedRowItem.icon;
            // Scaled to the same 48 by 48 as in getRowView.
            Drawable drawable = C14Image.resizeDrawable(context.getResources(), icon, 48, 48);
            castedViewHolder.ivIcon.setImageDrawable(drawable);

            // set text
            castedViewHolder.tvDescription.setText(castedRowItem.jobDescription);
        }
    },
    /**
     * Label with an optional description line; a null description hides the line entirely.
     */
    DESCRIPTION_LABEL {
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, Context context, ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            RowDescriptionLabeledItem rowItem = (RowDescriptionLabeledItem) item;

            // Reuse is keyed on an R.id.tvLabel tag; otherwise the labeled description layout is
            // inflated.
            if(convertView == null || convertView.getTag(R.id.tvLabel)==null){
                convertView = getLayoutItem(R.layout.list_row_general_description_labeled);
            }

            // A null item leaves label and description as the layout or reused view had them.
            if (rowItem != null) {
                TextView tvLabel = (TextView) convertView.findViewById(R.id.tvLabel);
                TextView tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);

                tvLabel.setText(rowItem.label);
                // The description is shown or hidden on every call, so a reused view never keeps a
                // line from a previous row. An empty but non-null description stays visible as an
                // empty line.
                if(rowItem.description != null){
                    tvDescription.setText(rowItem.description);

                    // display
                    tvDescription.setVisibility(View.VISIBLE);
                }else{
                    tvDescription.setVisibility(View.GONE);
                }
            }
            // Disabling the row and clearing its click listener keeps it from reacting to taps;
            // this runs even when the item is null. The RecyclerView path does not change these
            // settings.
            convertView.setEnabled(false);
            convertView.setOnClickListener(null);
            return convertView;
        }

        // Keeps the label and description views found once at creation.
        class DescriptionLabelViewHolder extends RecyclerView.ViewHolder {
            TextView tvLabel;
            TextView tvDescription;

            public DescriptionLabelViewHolder(View view) {
                super(view);
                this.tvLabel = (TextView) view.findViewById(R.id.tvLabel);
                this.tvDescription = (TextView) view.findViewById(R.id.tvDescription);

            }
        }

        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_description_labeled, parent, false);
            return new DescriptionLabelViewHolder(rowLayout);

        }

        // Same show or hide rule for the description as getRowView, applied on every bind.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            DescriptionLabelViewHolder castedViewHolder = (DescriptionLabelViewHolder) viewHolder;
            RowDescriptionLabeledItem castedRowItem = (RowDescriptionLabeledItem) item;

            // set text
            castedViewHolder.tvLabel.setText(castedRowItem.label);
            // Visibility is set in both branches so a recycled holder always matches the current
            // item.
            if(castedRowItem.description != null){
                castedViewHolder.tvDescription.setText(castedRowItem.description);

                // display
                castedViewHolder.tvDescription.setVisibility(View.VISIBLE);
            }else{
                castedViewHolder.tvDescription.setVisibility(View.GONE);
            }
        }
    },
    /**
     * Label row that opens a chooser for sending mail; the ListView path wires the tap, while the
     * RecyclerView path only sets the label.
     */
    EMAIL_ITEM {
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, final ViewGroup parent, final Context context, ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            final EmailItem rowItem = (EmailItem) item;

            // Reuse is keyed on an R.id.tvLabel tag; otherwise the email layout is inflated.
            if(convertView == null || convertView.getTag(R.id.tvLabel)==null){
                convertView = getLayoutItem(R.layout.email);
            }

            // A null item returns the layout without label or listener.
            if (rowItem != null) {
                TextView tvLabel = (TextView) convertView.findViewById(R.id.tvLabel);
                TextView tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);

                tvLabel.setText(rowItem.label);
                // The listener sits on the label itself, so only the label text area reacts to
                // taps.
                tvLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_SEND with type "plain/text" and an empty recipient list, wrapped
                        // in a chooser titled Send so the user picks the app each time.
                        Intent i= new Intent(Intent.ACTION_SEND);
                        i.setType("plain/text");
                        i.putExtra(Intent.EXTRA_EMAIL,new String[] {});
                        context.startActivity(Intent.createChooser(i,"Send"));
                    }
                });


            }

            return convertView;
        }

        // Keeps only the label view; the RecyclerView path sets no click handling.
        class EmailItemViewHolder extends RecyclerView.ViewHolder {
            TextView tvLabel;

            public EmailItemViewHolder(View view) {
                super(view);
                this.tvLabel = (TextView) view.findViewById(R.id.tvLabel);

            }
        }

        // Inflates the same email layout as the ListView path, without attaching it.
        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.email, parent, false);
            return new EmailItemViewHolder(rowLayout);

        }

        // Only the label text is bound here; no listener is set on the holder.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            EmailItemViewHolder castedViewHolder = (EmailItemViewHolder) viewHolder;
            RowDescriptionLabeledItem castedRowItem = (RowDescriptionLabeledItem) item;

            // set text
            castedViewHolder.tvLabel.setText(castedRowItem.label);

        }
    },
    /**
     * Optional label above a WebView showing the item's HTML, filled through the RecyclerView
     * path.
     */
    WEBVIEW_LABEL {
        // Returns convertView unchanged, so a ListView gets no content for this row type.
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, Context context, ListViewRowItemAdapter adapter) {
            return convertView;
        }

        // Keeps the label and the web view found once at creation.
        class DescriptionLabelViewHolder extends RecyclerView.ViewHolder {
            TextView tvLabel;
            WebView webView;

            public DescriptionLabelViewHolder(View view) {
                super(view);
                this.tvLabel = (TextView) view.findViewById(R.id.tvLabel);
                this.webView = (WebView) view.findViewById(R.id.webView);

            }
        }

        // Inflates the labeled web view layout without attaching it to parent.
        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_webview_labeled, parent, false);
            return new DescriptionLabelViewHolder(rowLayout);

        }

        // Label and web view visibility are set on every bind in both branches, so a recycled
        // holder matches the current item.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            DescriptionLabelViewHolder castedViewHolder = (DescriptionLabelViewHolder) viewHolder;
            RowWebViewLabeledItem castedRowItem = (RowWebViewLabeledItem) item;

            // label must not be null, since length() is called on it. An empty label collapses the
            // label view completely, while a non-empty one lifts the height cap again.
            if(castedRowItem.label.length()>0) {
                // set label text
                castedViewHolder.tvLabel.setText(castedRowItem.label);
                // display, also when a recycled holder had an empty label capped at height 0
                castedViewHolder.tvLabel.setMaxHeight(Integer.MAX_VALUE);
                castedViewHolder.tvLabel.setVisibility(View.VISIBLE);
            }else{
                // Fresh WRAP_CONTENT params with zero margins replace the layout's own params, so
                // the hidden label leaves no margin gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                castedViewHolder.tvLabel.setLayoutParams(params);
                castedViewHolder.tvLabel.setMaxHeight(0);
                castedViewHolder.tvLabel.setVisibility(View.GONE);
            }

            // finally display html..
            if(castedRowItem.html!=null) {
                // The HTML string is loaded as data with MIME type text/html and no encoding
                // given; the web view is shown only when html is non-null.
                castedViewHolder.webView.loadData(castedRowItem.html, "text/html", null);

                // display
                castedViewHolder.webView.setVisibility(View.VISIBLE);
            }else{
                castedViewHolder.webView.setVisibility(View.GONE);
            }
        }
    },
    /**
     * Same binding as WEBVIEW_LABEL on the no-shadow layout; the two bind methods are copies, so a
     * change to one belongs in both.
     */
    WEBVIEW_NO_SHADOW_LABEL {
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, Context context, ListViewRowItemAdapter adapter) {
            return convertView;
        }

        // Keeps the label and the web view found once at creation.
        class DescriptionLabelViewHolder extends RecyclerView.ViewHolder {
            TextView tvLabel;
            WebView webView;

            public DescriptionLabelViewHolder(View view) {
                super(view);
                this.tvLabel = (TextView) view.findViewById(R.id.tvLabel);

                this.webView = (WebView) view.findViewById(R.id.webView);

            }
        }

        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_webview_no_shadow_labeled, parent, false);
            return new DescriptionLabelViewHolder(rowLayout);

        }

        // Same rules as WEBVIEW_LABEL: empty label collapses, null html hides the web view.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            DescriptionLabelViewHolder castedViewHolder = (DescriptionLabelViewHolder) viewHolder;
            RowWebViewNoShadowLabeledItem castedRowItem = (RowWebViewNoShadowLabeledItem) item;

            // label must not be null; an empty one takes the collapse branch below.
            if(castedRowItem.label.length()>0) {
                // set label text
                castedViewHolder.tvLabel.setText(castedRowItem.label);
                // display, also when a recycled holder had an empty label capped at height 0
                castedViewHolder.tvLabel.setMaxHeight(Integer.MAX_VALUE);
                castedViewHolder.tvLabel.setVisibility(View.VISIBLE);
            }else{
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                castedViewHolder.tvLabel.setLayoutParams(params);
                castedViewHolder.tvLabel.setMaxHeight(0);
                castedViewHolder.tvLabel.setVisibility(View.GONE);
            }

            // finally display html..
            if(castedRowItem.html!=null) {
                castedViewHolder.webView.loadData(castedRowItem.html, "text/html", null);

                // display
                castedViewHolder.webView.setVisibility(View.VISIBLE);
            }else{
                castedViewHolder.webView.setVisibility(View.GONE);
            }
        }
    },
    /**
     * Editable text field with a floating label; edits are written into item.value and pushed to
     * the adapter under the item's id.
     */
    DESCRIPTION_INPUT_LABEL {
        @Override
        public View getRowView(View convertView, final RowItem rowItem, LayoutInflater layoutInflater, ViewGroup parent, Context context, final ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            // final because the watcher below captures it; rowItem and item are the same object,
            // one typed for its id and one for its fields.
            final RowDescriptionInputLabeledItem item = (RowDescriptionInputLabeledItem) rowItem;

            // Reuse is keyed on an R.id.tvLabel tag; otherwise the input layout is inflated.
            if(convertView == null || convertView.getTag(R.id.tvLabel)==null){
                convertView = getLayoutItem(R.layout.list_row_general_description_input_labeled);
            }

            // A null item returns the layout with no text, hint or watcher.
            if (item != null) {
                FloatLabeledEditText tvDesInputHint   = (FloatLabeledEditText) convertView.findViewById(R.id.tvDesInputHint);
                final EditText tvDesInput = (EditText) convertView.findViewById(R.id.tvDesInput);

                // get value
                String value = item.value;

                // set main text
                tvDesInput.setHint(item.label);
                // setText runs before this call's watcher is added, so showing the stored value is
                // not reported back as an edit by it.
                tvDesInput.setText(value);

                // set the right layout depending on "outline" bool
                if(item.outline == false) {
                    // Only the no-outline case sets a background; with outline true the layout's
                    // own background stays.
                    tvDesInput.setBackgroundResource(R.drawable.form_input_stroke_0dp);
                }

                // set FloatLabeledEditText hint, if field is not empty dim the hint..
                tvDesInputHint.setHint(item.label);
                tvDesInputHint.setHintColor(context.getResources().getColor(R.color.bg_bw_black));
                tvDesInputHint.setHintTextSize(12);
                // value must not be null. A non-empty field dims the floating hint to 66% opacity;
                // an empty one leaves the alpha as it was.
                if(value.length()>0){
                    tvDesInputHint.setHintAlpha(0.66f);
                }
                // Optional click listener from the item, attached only when present.
                if(item.listener != null) {
                    tvDesInput.setOnClickListener(item.listener);
                }
                // Optional focus listener from the item, attached only when present.
                if(item.focuslistener != null) {
                    tvDesInput.setOnFocusChangeListener(item.focuslistener);
                }
                // Default watcher, used only when the item brings none of its own.
                TextWatcher sourceTextWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count){
                        // Logs every changed text at debug level with tag debug.
                        Log.d("debug", s.toString());
                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after){}
                    @Override
                    public void afterTextChanged(Editable editable){
                        // The item is updated before the adapter is told, so the adapter receives
                        // the new text in the item it is given.
                        item.value = editable.toString();
                        adapter.updateDatasource(rowItem.getId(), item);
                    } // -- end of afterTextChanged
                };
                // An item-supplied watcher takes priority; then the default watcher, which would
                // write item.value and call updateDatasource, is never attached.
                tvDesInput.addTextChangedListener((item.watcher != null) ? item.watcher : sourceTextWatcher);
            }
            return convertView;
        }

        // watcher remembers the listener added at the last bind, so the next bind can remove it
        // before attaching a new one.
        class DescriptionInputViewHolder extends RecyclerView.ViewHolder {
            FloatLabeledEditText tvDesInputHint;
            EditText tvDesInput;
            TextWatcher watcher;

            public DescriptionInputViewHolder(View view) {
                super(view);
                this.tvDesInputHint = (FloatLabeledEditText) view.findViewById(R.id.tvDesInputHint);
                this.tvDesInput = (EditText) view.findViewById(R.id.tvDesInput);
            }
        }

        // Inflates the description input layout without attaching it.
        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_description_input_labeled, parent, false);
            return new DescriptionInputViewHolder(rowLayout);

        }

        // The order matters: remove the old watcher, set the text, then add the new watcher, so
        // neither the old nor the new one reports the bind itself as an edit.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem rowItem, final int position) {

            // The holder's watcher field is read and replaced during this bind.
            DescriptionInputViewHolder castedViewHolder = (DescriptionInputViewHolder) viewHolder;
            final RowDescriptionInputLabeledItem item = (RowDescriptionInputLabeledItem) rowItem;

            // A recycled holder still has the watcher of the row it showed before; it must not
            // write this row's text into that row's item.
            castedViewHolder.tvDesInput.removeTextChangedListener(castedViewHolder.watcher);

            // get value
            String value = item.value;

            // set main text
            castedViewHolder.tvDesInput.setHint(item.label);
            // Runs while no watcher of this bind is attached, so restoring the value does not
            // write it back.
            castedViewHolder.tvDesInput.setText(value);

            // set the right layout depending on "outline" bool
            if(item.outline == false) {
                castedViewHolder.tvDesInput.setBackgroundResource(R.drawable.form_input_stroke_0dp);
            }

            // set FloatLabeledEditText hint, if field is not empty dim the hint..
            castedViewHolder.tvDesInputHint.setHint(item.label);
            castedViewHolder.tvDesInputHint.setHintColor(context.getResources().getColor(R.color.bg_bw_black));
            castedViewHolder.tvDesInputHint.setHintTextSize(12);
            if(value.length()>0){
                castedViewHolder.tvDesInputHint.setHintAlpha(0.66f);
            }

            // Assigning and adding in one step keeps holder.watcher pointing at the listener that
            // is actually attached, which the removal above relies on.
            castedViewHolder.tvDesInput.addTextChangedListener(castedViewHolder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The item captured here is the one bound now; a later bind removes this
                    // watcher before it can write again.
                    item.value = editable.toString();
                    adapter.updateDataSource(rowItem.getId(), item);
                } // -- end of afterTextChanged
            });

        }
    },
    /**
     * Same field logic as DESCRIPTION_INPUT_LABEL on the hidden-input layout, but without
     * item-supplied click, focus or text listeners.
     */
    DESCRIPTION_HIDDEN_INPUT_LABEL {
        @Override
        public View getRowView(View convertView, final RowItem rowItem, LayoutInflater layoutInflater, ViewGroup parent, Context context, final ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;

            // final because the watcher below captures it.
            final RowDescriptionHiddenInputLabeledItem item = (RowDescriptionHiddenInputLabeledItem) rowItem;

            if(convertView == null || convertView.getTag(R.id.tvLabel)==null){
                convertView = getLayoutItem(R.layout.list_row_general_description_hidden_input_labeled);
            }

            // A null item returns the layout with no text, hint or watcher.
            if (item != null) {
                FloatLabeledEditText tvDesInputHint   = (FloatLabeledEditText) convertView.findViewById(R.id.tvDesInputHint);
                final EditText tvDesInput = (EditText) convertView.findViewById(R.id.tvDesInput);

                // get value
                String value = item.value;

                // set main text
                tvDesInput.setHint(item.label);
                // Set before the watcher below is added, so the stored value is not sent back as
                // an edit by it.
                tvDesInput.setText(value);

                // set the right layout depending on "outline" bool
                if(item.outline == false) {
                    tvDesInput.setBackgroundResource(R.drawable.form_input_stroke_0dp);
                }

                // set FloatLabeledEditText hint, if field is not empty dim the hint..
                tvDesInputHint.setHint(item.label);
                tvDesInputHint.setHintColor(context.getResources().getColor(R.color.bg_bw_black));
                tvDesInputHint.setHintTextSize(12);
                if(value.length()>0){
                    tvDesInputHint.setHintAlpha(0.66f);
                }
                // A new watcher is added on each call and captures this call's item and adapter.
                tvDesInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // item.value is updated first, then the adapter is given the item under
                        // its id.
                        item.value = editable.toString();
                        adapter.updateDatasource(rowItem.getId(), item);
                    } // -- end of afterTextChanged
                });

            }
            return convertView;
        }

        // watcher holds the listener from the last bind, removed at the start of the next one.
        class DescriptionHiddenInputViewHolder extends RecyclerView.ViewHolder {
            FloatLabeledEditText tvDesInputHint;
            EditText tvDesInput;
            TextWatcher watcher;

            public DescriptionHiddenInputViewHolder(View view) {
                super(view);
                this.tvDesInputHint = (FloatLabeledEditText) view.findViewById(R.id.tvDesInputHint);
                this.tvDesInput = (EditText) view.findViewById(R.id.tvDesInput);
            }
        }

        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_description_hidden_input_labeled, parent, false);
            return new DescriptionHiddenInputViewHolder(rowLayout);

        }

        // Same remove, set text, add watcher order as DESCRIPTION_INPUT_LABEL, for the same
        // reason.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem rowItem, final int position) {

            DescriptionHiddenInputViewHolder castedViewHolder = (DescriptionHiddenInputViewHolder) viewHolder;
            final RowDescriptionHiddenInputLabeledItem item = (RowDescriptionHiddenInputLabeledItem) rowItem;

            // A recycled holder still has the watcher of the row it showed before; it must not
            // write this row's text into that row's item.
            castedViewHolder.tvDesInput.removeTextChangedListener(castedViewHolder.watcher);

            // get value
            String value = item.value;

            // set main text
            castedViewHolder.tvDesInput.setHint(item.label);
            // No watcher of this bind is attached yet, so this text is not written back.
            castedViewHolder.tvDesInput.setText(value);

            // set the right layout depending on "outline" bool
            if(item.outline == false) {
                castedViewHolder.tvDesInput.setBackgroundResource(R.drawable.form_input_stroke_0dp);
            }

            // set FloatLabeledEditText hint, if field is not empty dim the hint..
            castedViewHolder.tvDesInputHint.setHint(item.label);
            castedViewHolder.tvDesInputHint.setHintColor(context.getResources().getColor(R.color.bg_bw_black));
            castedViewHolder.tvDesInputHint.setHintTextSize(12);
            if(value.length()>0){
                castedViewHolder.tvDesInputHint.setHintAlpha(0.66f);
            }

            // Stored in holder.watcher so the next bind removes exactly this listener.
            castedViewHolder.tvDesInput.addTextChangedListener(castedViewHolder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Writes the edit into the bound item, then tells the adapter under the item's
                    // id.
                    item.value = editable.toString();
                    adapter.updateDataSource(rowItem.getId(), item);
                } // -- end of afterTextChanged
            });

        }
    },
    /**
     * Label above a grid of photo upload slots, driven by a PhotoUploadGridAdapter built from the
     * item.
     */
    PHOTO_UPLOAD {
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, Context context, ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            RowPhotoUploadLabeledItem rowItem = (RowPhotoUploadLabeledItem) item;

            // Reuse is keyed on an R.id.gvGrid tag; otherwise the photo upload layout is inflated.
            if(convertView == null || convertView.getTag(R.id.gvGrid)==null){
                convertView = getLayoutItem(R.layout.list_row_general_photo_upload_labeled);
            }

            // A null item returns the layout with no label or grid adapter.
            if (rowItem != null) {
                TextView tvLabel = (TextView) convertView.findViewById(R.id.tvLabel);
                GridView gvGrid  = (GridView) convertView.findViewById(R.id.gvGrid);
                tvLabel.setText(rowItem.label);

                // A fresh grid adapter is made on every call, so the grid always shows this item.
                // The column count 6 is passed twice, to the grid and to C14Layout's height
                // calculation, and both must stay the same.
                gvGrid.setAdapter(new PhotoUploadGridAdapter(context,rowItem));
                gvGrid.setNumColumns(6);
                // Height is set from the grid's children after the adapter and column count are in
                // place, since both feed the calculation.
                C14Layout.setGridViewHeightBasedOnChildren(gvGrid, 6);
            }

            return convertView;
        }

        // Keeps the label and the grid found once at creation.
        class PhotoUploadViewHolder extends RecyclerView.ViewHolder {
            TextView tvLabel;
            GridView gvGrid;

            public PhotoUploadViewHolder(View view) {
                super(view);
                this.tvLabel = (TextView) view.findViewById(R.id.tvLabel);
                this.gvGrid = (GridView) view.findViewById(R.id.gvGrid);

            }
        }

        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_photo_upload_labeled, parent, false);
            return new PhotoUploadViewHolder(rowLayout);

        }

        // Same steps as getRowView on every bind, including a new grid adapter for the current
        // item.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            PhotoUploadViewHolder castedViewHolder = (PhotoUploadViewHolder) viewHolder;
            RowPhotoUploadLabeledItem castedRowItem = (RowPhotoUploadLabeledItem) item;

            castedViewHolder.tvLabel.setText(castedRowItem.label);

            // Replacing the adapter drops the one built for the row this holder showed before.
            castedViewHolder.gvGrid.setAdapter(new PhotoUploadGridAdapter(context,castedRowItem));
            castedViewHolder.gvGrid.setNumColumns(6);
            C14Layout.setGridViewHeightBasedOnChildren(castedViewHolder.gvGrid, 6);
        }
    },
    /**
     * Button row that opens VvoCommentActivity for the item's assignment.
     */
    COMMENT_VIEW_CALLER {
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, final Context context, ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            final RowCommentItem rowItem = (RowCommentItem) item;

            // Reuse is keyed on an R.id.gvGrid tag; any view without one is replaced by the
            // comment button layout.
            if(convertView == null || convertView.getTag(R.id.gvGrid)==null){
                convertView = getLayoutItem(R.layout.list_row_comment_btn);
            }

            // A null item returns the layout without button text or listener.
            if (rowItem != null) {
                RelativeLayout tvBtnCommentHolder = (RelativeLayout) convertView.findViewById(R.id.tvBtnCommentHolder);
                TextView tvBtnComment = (TextView) convertView.findViewById(R.id.tvBtnComment);
                tvBtnComment.setText(rowItem.btnText);

                // context and the item are captured by the listener, so the tap uses the row this
                // view showed when the listener was set.
                tvBtnCommentHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Extras: intentType 1, extraId the assignment id, actionBarTitle from a
                        // string resource, and itemTitle the item's vvoName. The keys are plain
                        // strings and must match the names the receiving activity looks up.
                        Intent intent = new Intent(context, VvoCommentActivity.class);
                        intent.putExtra("intentType", 1);
                        intent.putExtra("extraId", rowItem.assignmentId);
                        intent.putExtra("actionBarTitle", context.getString(R.string.vvo_comment_header));
                        intent.putExtra("itemTitle", rowItem.vvoName);
                        context.startActivity(intent);
                    }
                });
            }

            return convertView;
        }

        // Keeps the clickable holder and the button text found once at creation.
        class CommentViewCallerViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout tvBtnCommentHolder;
            TextView tvBtnComment;

            public CommentViewCallerViewHolder(View view) {
                super(view);
                this.tvBtnCommentHolder = (RelativeLayout) view.findViewById(R.id.tvBtnCommentHolder);
                this.tvBtnComment = (TextView) view.findViewById(R.id.tvBtnComment);

            }
        }

        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_comment_btn, parent, false);
            return new CommentViewCallerViewHolder(rowLayout);

        }

        // context is final because the listener starts the activity with it.
        @Override
        public void bindViewHolder(final Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position) {

            CommentViewCallerViewHolder castedViewHolder = (CommentViewCallerViewHolder) viewHolder;
            final RowCommentItem castedRowItem = (RowCommentItem) item;
            castedViewHolder.tvBtnComment.setText(castedRowItem.btnText);

            // Same intent and extras as getRowView, set again on every bind.
            castedViewHolder.tvBtnCommentHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VvoCommentActivity.class);
                    intent.putExtra("intentType", 1);
                    intent.putExtra("extraId", castedRowItem.assignmentId);
                    intent.putExtra("actionBarTitle", context.getString(R.string.vvo_comment_header));
                    intent.putExtra("itemTitle", castedRowItem.vvoName);
                    context.startActivity(intent);
                }
            });
        }
    },
    /**
     * Numeric variant of the description input on the same layout: the field shows
     * item.getValueAsString() and edits go through setValue before the adapter is told.
     */
    AMOUNT_INPUT_LABEL {
        @Override
        public View getRowView(View convertView, final RowItem rowItem, LayoutInflater layoutInflater, ViewGroup parent, Context context, final ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            // final because the watcher below captures it.
            final RowAmountInputLabeledItem item = (RowAmountInputLabeledItem) rowItem;

            if(convertView == null || convertView.getTag(R.id.tvLabel)==null){
                // Reuses the description input layout; the numeric input type is forced in code
                // below.
                convertView = getLayoutItem(R.layout.list_row_general_description_input_labeled);
            }

            // A null item returns the layout with no text, hint or watcher.
            if (item != null) {
                FloatLabeledEditText tvDesInputHint   = (FloatLabeledEditText) convertView.findViewById(R.id.tvDesInputHint);
                final EditText tvDesInput = (EditText) convertView.findViewById(R.id.tvDesInput);

                // get value
                String value = item.getValueAsString();

                // force input type numeric
                tvDesInput.setInputType(InputType.TYPE_CLASS_NUMBER);

                // set main text
                tvDesInput.setHint(item.label);
                // The input type is set before the text, so the value is shown in the numeric
                // field; it is set on every call because the layout is shared with the plain text
                // input.
                tvDesInput.setText(value);

                // set the right layout depending on "outline" bool
                if(item.outline == false) {
                    tvDesInput.setBackgroundResource(R.drawable.form_input_stroke_0dp);
                }

                // set FloatLabeledEditText hint, if field is not empty dim the hint..
                tvDesInputHint.setHint(item.label);
                tvDesInputHint.setHintColor(context.getResources().getColor(R.color.bg_bw_black));
                tvDesInputHint.setHintTextSize(12);
                // getValueAsString() must not return null, since length() is called on the result.
                if(value.length()>0){
                    tvDesInputHint.setHintAlpha(0.66f);
                }
                // Added after setText, so displaying the stored amount does not trigger this
                // watcher.
                tvDesInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // setValue stores "" as 0 and accepts only whole numbers in int range.
                        // "0042" gives 42, while "2147483648" throws and leaves the item and the
                        // adapter untouched.
                        try {
                            item.setValue(editable.toString());
                        } catch (NumberFormatException e) {
                            // out of range input: keep the last valid amount
                            return;
                        }
                        // Reached only when setValue accepted the text, so the adapter never gets
                        // an item the parse rejected.
                        adapter.updateDatasource(rowItem.getId(),item);
                    } // -- end of afterTextChanged
                });

            }
            return convertView;
        }

        // watcher holds the listener from the last bind, removed at the start of the next one.
        class AmountInputViewHolder extends RecyclerView.ViewHolder {
            FloatLabeledEditText tvDesInputHint;
            EditText tvDesInput;
            TextWatcher watcher;

            public AmountInputViewHolder(View view) {
                super(view);
                this.tvDesInputHint = (FloatLabeledEditText) view.findViewById(R.id.tvDesInputHint);
                this.tvDesInput = (EditText) view.findViewById(R.id.tvDesInput);

            }
        }

        // Inflates the shared description input layout without attaching it.
        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_description_input_labeled, parent, false);
            return new AmountInputViewHolder(rowLayout);

        }

        // Same remove, set text, add watcher order as the text inputs, with the numeric input type
        // forced on every bind.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem rowItem, final int position) {

            AmountInputViewHolder castedViewHolder = (AmountInputViewHolder) viewHolder;
            final RowAmountInputLabeledItem item = (RowAmountInputLabeledItem) rowItem;

            // A recycled holder still has the watcher of the row it showed before; it must not
            // write this row's text into that row's item.
            castedViewHolder.tvDesInput.removeTextChangedListener(castedViewHolder.watcher);

            // get value
            String value = item.getValueAsString();

            // force input type numeric
            castedViewHolder.tvDesInput.setInputType(InputType.TYPE_CLASS_NUMBER);

            // set main text
            castedViewHolder.tvDesInput.setHint(item.label);
            // Set while no watcher of this bind is attached, so the stored amount is not written
            // back.
            castedViewHolder.tvDesInput.setText(value);

            // set the right layout depending on "outline" bool
            if(item.outline == false) {
                castedViewHolder.tvDesInput.setBackgroundResource(R.drawable.form_input_stroke_0dp);
            }

            // set FloatLabeledEditText hint, if field is not empty dim the hint..
            castedViewHolder.tvDesInputHint.setHint(item.label);
            castedViewHolder.tvDesInputHint.setHintColor(context.getResources().getColor(R.color.bg_bw_black));
            castedViewHolder.tvDesInputHint.setHintTextSize(12);
            if(value.length()>0){
                castedViewHolder.tvDesInputHint.setHintAlpha(0.66f);
            }

            // Stored in holder.watcher so the next bind removes exactly this listener.
            castedViewHolder.tvDesInput.addTextChangedListener(castedViewHolder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The raw text is handed to setValue, which stores empty input as 0. Unlike the
                    // ListView path, text out of int range is not caught here.
                    item.setValue(editable.toString());
                    adapter.updateDataSource(rowItem.getId(), item);
                } // -- end of afterTextChanged
            });

        }
    },
    /**
     * On/off switch whose label and optional on/off texts come from the item; toggling stores the
     * new state in item.value and reports it to the adapter.
     */
    SWITCH_INPUT_LABEL {
        @Override
        public View getRowView(View convertView, final RowItem rowItem, LayoutInflater layoutInflater, ViewGroup parent, Context context, final ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;
            final RowSwitchInputLabeledItem item = (RowSwitchInputLabeledItem) rowItem;

            // Reuse is keyed on an R.id.tvLabel tag; otherwise the switch layout is inflated.
            if(convertView == null || convertView.getTag(R.id.tvLabel)==null){
                convertView = getLayoutItem(R.layout.list_row_general_switch_input_labeled);
            }

            if (item != null) {
                // final because it is only read inside this call; the listener gets the switch as
                // buttonView.
                final Switch switchInput = (Switch) convertView.findViewById(R.id.switchInput);

                // set on/off texts
                if(item.offText!=null) {
                    // Off and on texts are only set when the item has them, otherwise the switch
                    // keeps its current texts.
                    switchInput.setTextOff(item.offText);
                }
                if(item.onText!=null) {
                    switchInput.setTextOn(item.onText);
                }
                // set main text
                switchInput.setText(item.label);

                // setChecked runs before this call's listener is attached, so restoring the stored
                // state is not reported as a change by it.
                switchInput.setChecked(item.value);

                // set the right layout depending on "outline" bool
                if(item.outline == false) {
                    // Only the no-outline case sets a background; with outline true the layout's
                    // background stays.
                    switchInput.setBackgroundResource(R.drawable.form_input_stroke_0dp);
                }

                // A new listener replaces any previous one on the switch, so a toggle writes into
                // this call's item.
                switchInput.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Both branches send the same update; the new state is already in
                        // item.value before the adapter is told.
                        item.value = isChecked;

                        if(isChecked){
                            adapter.updateDatasource(rowItem.getId(),item);
                            // The toggle is enabled
                        }else{
                            adapter.updateDatasource(rowItem.getId(),item);
                            // The toggle is disabled
                        }
                    } // -- end of onCheckedChanged
                });

            }
            return convertView;
        }

        // Keeps the switch found once at creation.
        class SwitchInputViewHolder extends RecyclerView.ViewHolder {
            Switch switchInput;

            public SwitchInputViewHolder(View view) {
                super(view);
                this.switchInput = (Switch) view.findViewById(R.id.switchInput);

            }
        }

        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_switch_input_labeled, parent, false);
            return new SwitchInputViewHolder(rowLayout);

        }

        // Clearing the listener before setChecked and attaching the new one after keeps the bind
        // itself from counting as a toggle.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem rowItem, final int position) {

            SwitchInputViewHolder castedViewHolder = (SwitchInputViewHolder) viewHolder;
            final RowSwitchInputLabeledItem item = (RowSwitchInputLabeledItem) rowItem;

            // set main text
            castedViewHolder.switchInput.setText(item.label);

            // A recycled holder still has the listener of the row it showed before; it must not
            // store this row's state in that row's item.
            castedViewHolder.switchInput.setOnCheckedChangeListener(null);
            castedViewHolder.switchInput.setChecked(item.value);

            // Off and on texts are set only when the item has them.
            if(item.offText!=null) {
                castedViewHolder.switchInput.setTextOff(item.offText);
            }

            if(item.onText!=null) {
                castedViewHolder.switchInput.setTextOn(item.onText);
            }

            // set the right layout depending on "outline" bool
            if(item.outline == false) {
                castedViewHolder.switchInput.setBackgroundResource(R.drawable.form_input_stroke_0dp);
            }

            // Attached after setChecked, matching the null-listener step above.
            castedViewHolder.switchInput.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.value = isChecked;

                    if(isChecked){
                        adapter.updateDataSource(rowItem.getId(),item);
                        // The toggle is enabled
                    }else{
                        adapter.updateDataSource(rowItem.getId(),item);
                    }
                } // -- end of onCheckedChanged
            });

        }
    },
    /**
     * Row whose whole click behavior is the listener carried by the item; the ListView path only
     * inflates the layout and sets no listener.
     */
    NAVIGATE_ACTIVITY_BUTTON {
        @Override
        public View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, final ViewGroup parent, Context context, final ListViewRowItemAdapter adapter) {
            super.layoutInflater = layoutInflater;
            super.parent = parent;

            // Reuse is keyed on an R.id.tvLabel tag; otherwise the navigation button layout is
            // inflated.
            if(convertView == null || convertView.getTag(R.id.tvLabel)==null){
                convertView = getLayoutItem(R.layout.list_row_general_navigate_activity_button);
            }

            // The item is not read here, so nothing from it reaches the ListView row.
            return convertView;

        }

        // Keeps the navigation layout found once at creation.
        class NavigateActivityViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout detailsNavigation;

            public NavigateActivityViewHolder(View view) {
                super(view);
                this.detailsNavigation = (RelativeLayout) view.findViewById(R.id.layout_details_navigation);

            }
        }

        @Override
        public RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item) {
            View rowLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_general_navigate_activity_button, parent, false);
            return new NavigateActivityViewHolder(rowLayout);

        }

        // Only the click listener is bound; the layout supplies everything else.
        @Override
        public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem rowItem, final int position) {

            NavigateActivityViewHolder castedViewHolder = (NavigateActivityViewHolder) viewHolder;
            final RowNavigateActivityButtonItem item = (RowNavigateActivityButtonItem) rowItem;

            // Set on every bind, so a reused holder takes the current item's listener, and a null
            // one removes it.
            castedViewHolder.detailsNavigation.setOnClickListener(item.onClickListener);

        }
    };


    /**
     * Per-constant state for the ListView path only: each enum constant is one shared instance, so
     * every ListView adapter using a row type writes these same two fields, and getLayoutItem
     * inflates with whichever values were set last.
     */
    protected LayoutInflater layoutInflater;
    protected ViewGroup parent;

    /**
     * Inflates with parent's layout params but without attaching; layoutInflater and parent must
     * already be set by getRowView.
     */
    protected View getLayoutItem(int layout_id) {
        return layoutInflater.inflate(layout_id, parent, false);
    }

    /**
     * Called once per new holder; the implementations here inflate their layout from parent's
     * context and do not use item.
     */
    public abstract RecyclerView.ViewHolder buildViewHolder(ViewGroup parent, RowItem item);

    /**
     * Called for every item shown; the holder may come from a different row of the same type, so
     * each bind resets what it sets. Click callbacks capture position at bind time.
     */
    public abstract void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, final RecycleViewRowItemAdapter adapter, final RowItem item, final int position);

    /**
     * ListView counterpart that creates or reuses the row view and fills it in one call; the
     * returned view is what the list shows for the row.
     */
    public abstract View getRowView(View convertView, RowItem item, LayoutInflater layoutInflater, ViewGroup parent, Context context, ListViewRowItemAdapter adapter);



}
