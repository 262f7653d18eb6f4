/*
 * Unit tests of the comparators that NewGetFilesService exposes for sorting, and of the duration
 * and size texts from the adapters and the album fragment. The three records differ in title,
 * folder, size, length, resolution, type and date. Each order therefore spells out its own string
 * of titles.
 */
package com.drarenex.videoplayer.allformat;

import static org.junit.Assert.assertEquals;

import com.drarenex.videoplayer.allformat.Model.Video_Data;
import com.drarenex.videoplayer.allformat.Services.NewGetFilesService;
import com.drarenex.videoplayer.allformat.Ui.Adapters.FilesGridAdapter2;
import com.drarenex.videoplayer.allformat.Ui.Fragments.AlbumListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The rules that the lists rest on: the seven sort orders, and the length and size texts.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Size is kept as a decimal string, as the record stores it.
     */
    static Video_Data video(String title, String folder, long size, int duration, int width, int height, String type, long date) {
        Video_Data video = new Video_Data();
        video.title = title;
        video.bucket_name = folder;
        video.size = String.valueOf(size);
        video.duration = duration;
        video.width = width;
        video.height = height;
        video.mime_type = type;
        video.date1 = date;
        return video;
    }

    static String sorted(List<Video_Data> videos, Comparator<Video_Data> order) {
        // Sorts a copy, so the shared input keeps its order for the next comparator.
        List<Video_Data> list = new ArrayList<>(videos);
        Collections.sort(list, order);
        StringBuilder titles = new StringBuilder();
        for (Video_Data video : list) {
            titles.append(video.title);
        }
        return titles.toString();
    }

    @Test
    public void theSevenSortOrders() {
        List<Video_Data> videos = Arrays.asList(
                video("b", "Movies", 300, 10, 1280, 720, "video/mp4", 2),
                video("A", "camera", 100, 30, 3840, 2160, "video/3gp", 1),
                video("c", "Downloads", 200, 20, 640, 480, "video/avi", 3));
        assertEquals("Abc", sorted(videos, NewGetFilesService.stringTitle));
        // Duration, size, date, resolution and type run largest first; for example 30, 20 and 10
        // seconds give A, c, b.
        assertEquals("Acb", sorted(videos, NewGetFilesService.stringDuration));
        assertEquals("bcA", sorted(videos, NewGetFilesService.stringSize));
        assertEquals("cbA", sorted(videos, NewGetFilesService.stringdate));
        assertEquals("Abc", sorted(videos, NewGetFilesService.stringresolution));
        assertEquals("bcA", sorted(videos, NewGetFilesService.stringType));
        // Location sorts by folder name ignoring case: camera, Downloads, Movies. A plain
        // code-point order would put lowercase camera last.
        assertEquals("Acb", sorted(videos, NewGetFilesService.strigLocation));
        // A video of 2 GB or more sorts by size too.
        assertEquals("dc", sorted(Arrays.asList(videos.get(2), video("d", "Movies", 3L << 30, 10, 1280, 720, "video/mp4", 4)),
                NewGetFilesService.stringSize));
    }

    @Test
    public void lengthAndSizeTexts() {
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s. Under an hour, 65000 ms shows minutes and
        // seconds, both padded.
        assertEquals("1:02:05", FilesGridAdapter2.getDuration(3725000));
        assertEquals("01:05", FilesGridAdapter2.getDuration(65000));

        // A null first argument and an empty list are enough for the text helpers.
        FilesGridAdapter2 rows = new FilesGridAdapter2(null, RuntimeEnvironment.getApplication(), new ArrayList<Video_Data>(), 0);
        // Exactly 1024 still counts as bytes; the unit changes only above it, so 1536 is 1.5 KB.
        assertEquals("1024.0 B", rows.humanReadableByteCount(1024));
        assertEquals("1.5 KB", rows.humanReadableByteCount(1536));
        assertEquals("2.0 GB", rows.humanReadableByteCount(2L << 30));

        // Zero is a bare 0, whole kilobytes drop the decimal, and 1536 × 1024 bytes is 1.5 MB.
        assertEquals("0", AlbumListFragment.getFileSize(0));
        assertEquals("1 KB", AlbumListFragment.getFileSize(1024));
        assertEquals("1.5 MB", AlbumListFragment.getFileSize(1536 * 1024));
    }
}
