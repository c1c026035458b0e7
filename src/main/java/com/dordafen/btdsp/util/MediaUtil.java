/*
 * Media helpers: clamping a color channel, loading three UI sound effects into a SoundPool, and
 * listing music files from the MediaStore external audio table as Mp3Info objects. loadSounds must
 * run before the public sound ids are read, since they hold whatever SoundPool.load returned.
 */
package com.dordafen.btdsp.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import com.dordafen.btdsp.R;
import com.dordafen.btdsp.model.Mp3Info;

import java.util.ArrayList;
import java.util.List;

public class MediaUtil {
    
    /**
     * Takes the magnitude and caps it at 255, e.g. -40 gives 40 and 300 gives 255.
     */
    public static short absClamp(int col) {
        short absCol = Math.abs(col) <= 255 ? (short)Math.abs(col) : 255;
        return absCol;
    }
    
    private static SoundPool soundPool;
    public static int swapSoundId;
    public static int categorySoundId;
    public static int modeSoundId;

    public static void loadSounds(Context context) {
        // Each call builds a new pool allowing up to 10 simultaneous streams on the music stream,
        // and the ids are replaced with ones from that pool.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        swapSoundId = soundPool.load(context, R.raw.swap_units, 1);
        categorySoundId = soundPool.load(context, R.raw.category_rotated, 1);
        modeSoundId = soundPool.load(context, R.raw.mode_selection_view_shown, 1);
    }
    
    public static List<Mp3Info> queryAudioFiles(Context context) {
        
        ContentResolver contentResolver = context.getContentResolver();
        // A null projection fetches every column, and rows come back ordered by the title sort
        // key.
        Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
        List<Mp3Info> mp3s = new ArrayList<Mp3Info>();
        
        // moveToNext runs before any read in each pass, because a fresh cursor sits before the
        // first row.
        for(int i=0; i< cursor.getCount(); i++) {
            
            Mp3Info mp3 = new Mp3Info();
            
            cursor.moveToNext();
            int isMusic = cursor.getInt(cursor.getColumnIndex(Media.IS_MUSIC));
            String data = cursor.getString(cursor.getColumnIndex(Media.DATA));
            
            // Rows whose IS_MUSIC flag is 0 are skipped, and the Mp3Info built for them is
            // dropped.
            if(isMusic != 0) {
                mp3.setMediaId(cursor.getLong(cursor.getColumnIndex(Media._ID)));
                mp3.setTitle(cursor.getString(cursor.getColumnIndex(Media.TITLE)));
                mp3.setArtist(cursor.getString(cursor.getColumnIndex(Media.ARTIST)));
                mp3.setDuration(cursor.getInt(cursor.getColumnIndex(Media.DURATION)));
                mp3.setSize(cursor.getLong(cursor.getColumnIndex(Media.SIZE)));
                mp3.setUrl(data);
                mp3s.add(mp3);
            }
        }
        
        // Closed after the loop; the list holds values copied out of the cursor, not references to
        // it.
        cursor.close();
        
        return mp3s;
    }

}
