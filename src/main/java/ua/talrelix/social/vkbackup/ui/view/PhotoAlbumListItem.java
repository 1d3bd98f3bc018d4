/*
 * List row for a photo album that keeps its own checked flag and shows it by switching between a
 * light grey and a transparent background. Its title, count and cover views are looked up from the
 * inflated layout by the platform ids text1, text2 and icon. They are left public for other code
 * to fill in.
 */
package ua.talrelix.social.vkbackup.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import ua.talrelix.social.vkbackup.R;

public class PhotoAlbumListItem extends LinearLayout implements Checkable {
    private boolean checked = false;
    public TextView titleView;
    public TextView countView;
    public AutoloadImageView coverView;

    public PhotoAlbumListItem(Context context) {
        super(context);
    }

    public PhotoAlbumListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoAlbumListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onFinishInflate() {
        titleView = (TextView) findViewById(android.R.id.text1);
        countView = (TextView) findViewById(android.R.id.text2);
        coverView = (AutoloadImageView) findViewById(android.R.id.icon);
        // The layout editor gets a sample title, count and cover so the row can be previewed.
        if (isInEditMode()) {
            titleView.setText(R.string.photos_of_me);
            countView.setText(getResources().getString(R.string.numb_photos, 95, 100));
            coverView.setImageResource(R.drawable.ic_launcher);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setBackgroundColor(Color.LTGRAY);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void toggle() {
        // toggle goes through setChecked so the flag and the background stay in step.
        setChecked(!checked);
    }
}
