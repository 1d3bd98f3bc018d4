/*
 * Renders one stored audio track as a list row and lets the user play it or mark it as selected.
 * setupView fills artist, title, formatted duration and a downloaded icon from an AudioEntity and
 * remembers it. After that, the Checkable methods keep selection in AudioSelection under the
 * entity's id, not in the view, so a recycled row shows the state of whatever track it is bound
 * to. The play button sends a view intent for the local copy when AudioFiles finds one, otherwise
 * for the track's remote url.
 */
package ua.talrelix.social.vkbackup.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ua.talrelix.social.vkbackup.AppEnvironment;
import ua.talrelix.social.vkbackup.R;
import ua.talrelix.social.vkbackup.db.dao.AudioEntity;
import ua.talrelix.social.vkbackup.model.AudioSelection;
import ua.talrelix.social.vkbackup.sync.AudioFiles;

/**
 * Отображение для аудио.
 */
public class AudioListItem extends LinearLayout implements View.OnClickListener, Checkable {
    private AudioEntity audio;
    private TextView artistView;
    private TextView titleView;
    private TextView durationView;

    public AudioListItem(Context context) {
        super(context);
    }

    public AudioListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setArtist(String artist) {
        if (artistView != null) {
            artistView.setText(artist);
        }
    }

    private void setDownloaded(boolean downloaded) {
        if (durationView != null) {
            // A null drawable clears the icon, so a row reused for a track not on disk loses the
            // mark.
            Drawable icon = downloaded ?
                    getResources().getDrawable(R.drawable.downloaded)
                    : null;
            durationView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        }
    }

    private void setDuration(long value) {
        // For 3725 seconds: 3725000 ms gives 1 hour, so "1:" is written, and the remaining 125000
        // ms format as "02:05", giving "1:02:05". Under an hour no hour part appears, so 185
        // seconds show as "03:05".
        long time = TimeUnit.SECONDS.toMillis(value);
        StringBuilder text = new StringBuilder();
        long hours = TimeUnit.MILLISECONDS.toHours(time);
        if (hours > 0) {
            text.append(hours).append(':');
        }
        time -= TimeUnit.HOURS.toMillis(hours);
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // UTC keeps the local time zone offset from being added when the remaining milliseconds
        // are formatted as a date.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        text.append(format.format(new Date(time)));
        if (durationView != null) {
            durationView.setText(text.toString());
        }
    }

    private void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean isChecked() {
        // With no track bound, a row always reports unchecked.
        if (audio != null) {
            return AudioSelection.isSelected(audio.id.longValue());
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (audio != null) {
            Intent play = new Intent(Intent.ACTION_VIEW);
            if (AudioFiles.fileExists(getContext(), audio)) {
                String fileName = AudioFiles.buildFilePath(getContext(), audio);
                play.setDataAndType(Uri.fromFile(new File(AppEnvironment.musicDir, fileName)), "audio/mp3");
            } else {
                play.setDataAndType(Uri.parse(audio.url), "audio/*");
            }
            List<ResolveInfo> activities = getContext().getPackageManager().queryIntentActivities(play, 0);
            // The intent is started only after queryIntentActivities finds a handler, so no
            // ActivityNotFoundException is raised. Without a handler, a centred long toast says
            // the music cannot be played.
            if (activities != null && activities.size() > 0) {
                getContext().startActivity(play);
            } else {
                Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.can_not_play_music_message), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View playButton = findViewById(R.id.play_button);
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
        artistView = (TextView) findViewById(R.id.atist);
        titleView = (TextView) findViewById(R.id.title);
        durationView = (TextView) findViewById(R.id.duration);
        // In the layout editor the row gets sample data, and the duration sums to 999:59:59 to
        // show the widest hour text.
        if (isInEditMode()) {
            setArtist("Author");
            setTitle("Title");
            setDuration(TimeUnit.HOURS.toSeconds(999) +
                    TimeUnit.MINUTES.toSeconds(59) +
                    TimeUnit.SECONDS.toSeconds(59));
            setDownloaded(true);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (audio != null) {
            AudioSelection.setSelected(checked, audio.id.longValue());
        }
        // The background follows checked even when no track is bound, though the selection store
        // is touched only for a bound one.
        if (checked) {
            setBackgroundColor(Color.LTGRAY);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setupView(AudioEntity audio) {
        // A null entity leaves the row and its previous binding unchanged.
        if (audio != null) {
            setArtist(audio.artist);
            setTitle(audio.title);
            setDuration(audio.duration.intValue());
            setDownloaded(AudioFiles.fileExists(getContext(), audio));
            this.audio = audio;
        }
    }

    @Override
    public void toggle() {
        if (audio != null) {
            // Only the stored selection is flipped here, and the background colour is set by
            // setChecked.
            AudioSelection.toggleSelected(audio.id.longValue());
        }
    }
}
