// Stand-in for the runtime's MediaPlayerWrapper, written from the app's calls: plays a sound file or an APK asset.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

import anywheresoftware.b4a.BA;

public class MediaPlayerWrapper {
    private BA ba;
    private String eventName;
    private MediaPlayer player;

    public void Initialize2(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        create();
    }

    private void create() {
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                if (ba.subExists(eventName + "_complete"))
                    ba.raiseEvent(MediaPlayerWrapper.this, eventName + "_complete");
            }
        });
    }

    public void Load(String dir, String file) throws IOException {
        if (player == null)
            create();
        player.reset();
        if (dir.equals("AssetsDir")) {
            AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(file);
            try {
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } finally {
                fd.close();
            }
        } else
            player.setDataSource(new File(dir, file).getPath());
        player.prepare();
    }

    public void Play() {
        player.start();
    }

    public boolean IsPlaying() {
        return player != null && player.isPlaying();
    }

    public void Stop() {
        if (player != null)
            player.stop();
    }

    public void Release() {
        if (player != null)
            player.release();
        player = null;
    }
}
