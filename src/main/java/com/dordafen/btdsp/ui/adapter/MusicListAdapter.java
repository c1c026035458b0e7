/*
 * Backs the music list with a list of Mp3Info and keeps MusicPlayerService pointed at the same
 * list object, so rows and playback indexes line up. setSongs and addSong pass the list to
 * setPlaylist, which also refreshes the service's cached size. A map of media ids keeps duplicates
 * out of addSong, and currentMediaId marks which row gets the highlight background.
 */
package com.dordafen.btdsp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordafen.btdsp.R;
import com.dordafen.btdsp.model.Mp3Info;
import com.dordafen.btdsp.service.MusicPlayerService;
import com.dordafen.btdsp.ui.widget.VisualizerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MusicListAdapter extends BaseAdapter {
    class MusicViewHolder {
        TextView titleView;
        TextView artistView;
        VisualizerView visualizer;

        public MusicViewHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.txtTitle);
            artistView = (TextView) v.findViewById(R.id.txtName);
            visualizer = (VisualizerView) v.findViewById(R.id.vv_muisc_visualizer);
        }
    }

    private List<Mp3Info> songs;
    private Context context;
    /**
     * Used as a set: each media id maps to itself. contains on ConcurrentHashMap tests values,
     * which gives the right answer here only because each value equals its key.
     */
    private ConcurrentHashMap<Long, Long> mediaIds = new ConcurrentHashMap<Long, Long>();
    private long currentMediaId;

    public MusicListAdapter(Context context, List<Mp3Info> list) {
        this.context = context;
        setSongs(list);
    }

    /**
     * The list is shared with the service, so the removed song also disappears from its playlist.
     */
    public void removeAt(int position) {
        if (songs != null && songs.size() > 0) {
            if (position >= 0 && position < songs.size()) {
                mediaIds.remove(songs.get(position).getMediaId());
                songs.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    public void setCurrentMediaId(long mediaId) {
        // Redraws all rows so the highlight moves to the song with this id.
        currentMediaId = mediaId;
        notifyDataSetChanged();
    }

    /**
     * The list is stored by reference, handed to the service and indexed by media id from scratch.
     */
    public synchronized void setSongs(List<Mp3Info> list) {
        this.songs = list;
        MusicPlayerService.setPlaylist(this.songs);
        mediaIds.clear();
        if (songs != null) {
            for (Mp3Info info : songs) {
                mediaIds.put(info.getMediaId(), info.getMediaId());
            }
        }
        notifyDataSetChanged();
    }

    public synchronized boolean addSong(Mp3Info song) {
        if (songs == null)
            songs = new ArrayList<>();
        // A song whose media id is already listed is rejected with false and nothing changes.
        if (mediaIds.contains(song.getMediaId())) {
            return false;
        }
        mediaIds.put(song.getMediaId(), song.getMediaId());
        songs.add(song);
        // Passed to the service again so it holds the list created above when there was none and
        // its cached size counts the new song.
        MusicPlayerService.setPlaylist(songs);
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public Object getItem(int i) {
        return songs == null ? null : songs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Any view that is not a LinearLayout is inflated again. A recycled row gets the texts
        // and the highlight of its new song too.
        if (view == null || !(view instanceof LinearLayout)) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_item_music, null);
        }
        MusicViewHolder holder = new MusicViewHolder(view);
        Mp3Info music = songs.get(position);
        holder.titleView.setText(music.getTitle());
        holder.artistView.setText(music.getArtist());
        // Only the row whose media id equals currentMediaId gets the highlight; resource 0 clears
        // it on recycled rows.
        if (music.getMediaId() == currentMediaId) {
            view.setBackgroundResource(R.color.playlist_current);
        } else {
            view.setBackgroundResource(0);
        }
        view.setTag(music);
        return view;
    }
}
