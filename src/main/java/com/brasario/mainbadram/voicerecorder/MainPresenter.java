/*
 * Drives a MediaRecorder that writes microphone audio as AAC in an MPEG-4 file, one file per start
 * and stop pair, and lists the finished files in a RecyclerView adapter. The adapter is a static
 * field that every new presenter replaces, so it holds only clips recorded since the latest
 * presenter was made. A non-null recorder marks a recording in progress: a successful start sets
 * it, and stop or a failed start clears it. stopRecording therefore only works after a successful
 * start.
 */
package com.brasario.mainbadram.voicerecorder;

import android.media.MediaRecorder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasario.mainbadram.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/** Records the voice clips of MainRecorderActivity into files and keeps their list (adapterView). */
public class MainPresenter {

    public static RecordingsAdapter adapterView = new RecordingsAdapter();

    private MediaRecorder recorder;
    private String recordingFile;

    public MainPresenter() {
        adapterView = new RecordingsAdapter();
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void startRecording(File directory) throws IOException {
        directory.mkdirs();
        // The file is named after the current time in milliseconds, so clips started in different
        // milliseconds never share a file.
        recordingFile = new File(directory, "voice_" + System.currentTimeMillis() + ".m4a").getPath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(recordingFile);
        // If prepare or start fails, the recorder is released and cleared, so isRecording() stays
        // false and the error still reaches the caller.
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            throw e;
        } catch (RuntimeException e) {
            recorder.release();
            recorder = null;
            throw e;
        }
    }

    public void stopRecording() {
        try {
            recorder.stop();
            // Only a clip whose stop succeeded is listed; its row is appended as the last item.
            adapterView.files.add(recordingFile);
            adapterView.notifyItemInserted(adapterView.files.size() - 1);
        } catch (RuntimeException e) {
            // stopped too soon after the start: no clip was written
            new File(recordingFile).delete();
        }
        // Release runs on both paths, so the next start always builds a new recorder.
        recorder.release();
        recorder = null;
    }

    public static class RecordingsAdapter extends RecyclerView.Adapter<RecordingsAdapter.Holder> {
        /**
         * These are full paths; rows show only the file name.
         */
        final ArrayList<String> files = new ArrayList<>();

        static class Holder extends RecyclerView.ViewHolder {
            Holder(View itemView) {
                super(itemView);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.recording)).setText(new File(files.get(position)).getName());
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
