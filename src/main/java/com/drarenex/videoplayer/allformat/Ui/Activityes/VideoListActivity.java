/*
 * Shows one folder's videos, passed serialized in the intent, through FilesGridAdapter, which
 * keeps the selection state. The bottom bar reads that selection as positions into filesList.
 * Select all toggles between all rows and none. Delete asks for confirmation, then removes files
 * and entries. Share sends the files as file URIs. BottomMenuHandlar shows the bar only while at
 * least one row is selected.
 */
package com.drarenex.videoplayer.allformat.Ui.Activityes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.drarenex.videoplayer.allformat.Model.Video_Data;
import com.drarenex.videoplayer.allformat.R;
import com.drarenex.videoplayer.allformat.Ui.Adapters.FilesGridAdapter;
import com.drarenex.videoplayer.allformat.Ui.BaseActivity;
import com.drarenex.videoplayer.allformat.Ui.Fragments.VideoListFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * One folder's videos ("FilesList"), opened from the FOLDERS tab; "group_pos" is the folder's
 * index in Constant.groups. While rows are selected the bottom bar selects all, deletes or shares.
 */
public class VideoListActivity extends BaseActivity {

    ArrayList<Video_Data> filesList;
    FilesGridAdapter filesAdapter;
    View toolbar_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // This is an unchecked cast; the extra must be a non-empty list of Video_Data.
        filesList = (ArrayList<Video_Data>) getIntent().getSerializableExtra("FilesList");

        // setToolbarData writes app_name into tv_tital, and the next line then overwrites it with
        // the first video's folder name. This is why the list must have at least one element.
        setToolbarData(R.string.app_name, true);
        ((TextView) findViewById(R.id.tv_tital)).setText(filesList.get(0).bucket_name);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.video_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // group_pos arrives as a string. Integer.valueOf throws NumberFormatException if it is
        // missing or not a number.
        filesAdapter = new FilesGridAdapter(this, this, filesList, Integer.valueOf(getIntent().getStringExtra("group_pos")));
        recyclerView.setAdapter(filesAdapter);

        toolbar_bottom = findViewById(R.id.toolbar_bottom);
        findViewById(R.id.menu_allselect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every row is already selected, a press clears the selection; otherwise it
                // selects each position. Repeated presses therefore alternate between all and
                // none.
                if (filesAdapter.getSelectedCount() == filesList.size()) {
                    filesAdapter.removeSelection();
                } else {
                    for (int i = 0; i < filesList.size(); i++) {
                        filesAdapter.selectView(i, true);
                    }
                }
            }
        });
        findViewById(R.id.menu_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(VideoListActivity.this)
                        .setTitle(" Delete ")
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                deleteSelected();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });
        findViewById(R.id.menu_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.fromFile builds file URIs from the stored paths. The selection is cleared
                // right after the chooser starts, not when the share finishes.
                ArrayList<Uri> uris = new ArrayList<>();
                for (Video_Data video : selectedVideos()) {
                    uris.add(Uri.fromFile(new File(video.path)));
                }
                Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                share.setType("video/*");
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(share, "share Video!"));
                filesAdapter.removeSelection();
            }
        });
    }

    /**
     * Collects the selected videos from the adapter's SparseBooleanArray, whose keys are row
     * positions in filesList, in ascending order. It must run before any removal, because removing
     * first would shift the positions the keys point at.
     */
    private ArrayList<Video_Data> selectedVideos() {
        SparseBooleanArray selected = filesAdapter.getSelectedIds();
        ArrayList<Video_Data> videos = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {
            videos.add(filesList.get(selected.keyAt(i)));
        }
        return videos;
    }

    /**
     * Deletes the selected videos' media rows and files, as the VIDEOS tab does; an emptied
     * folder closes.
     */
    private void deleteSelected() {
        // A new, unattached VideoListFragment is created here only to call its
        // deleteSongFromMediaStore.
        VideoListFragment videoList = new VideoListFragment();
        for (Video_Data video : selectedVideos()) {
            // Only paths that are existing regular files go through the media store delete; the
            // entry leaves filesList either way.
            if (new File(video.path).isFile()) {
                videoList.deleteSongFromMediaStore(video.path);
            }
            // remove(Object) drops the first equal element. Video_Data does not override equals,
            // so this matches by identity, the same object selectedVideos took from this list.
            filesList.remove(video);
        }
        // With the last video gone the screen closes; otherwise the selection is cleared.
        if (filesList.isEmpty()) {
            finish();
        } else {
            filesAdapter.removeSelection();
        }
    }

    /**
     * The bar shows while rows are selected.
     */
    public void BottomMenuHandlar(Context context) {
        // For example, 0 selected hides the bar and 1 or more shows it; the context argument plays
        // no part.
        toolbar_bottom.setVisibility(filesAdapter.getSelectedCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Back from the player: the row of the video played last takes the accent colour.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every row is rebound, because this activity does not track which row played.
        // requestCode, resultCode and data are not read.
        filesAdapter.notifyDataSetChanged();
    }
}
