/*
 * Screen that starts and stops voice recording through a MainPresenter and gives the recorded file
 * paths back to its caller. The mic button first checks the record-audio permission and asks for
 * it instead of recording when it is missing. The stop button ends the current clip. The send
 * button ends it too, copies the presenter's file list into the static fileNames and finishes with
 * RESULT_OK. Leaving the screen also stops any recording, so no recorder keeps running behind it.
 */
package com.brasario.mainbadram.voicerecorder;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasario.mainbadram.R;

import java.io.File;
import java.util.ArrayList;

/** Records voice clips for a note; returns them (RESULT_OK) in fileNames. */
public class MainRecorderActivity extends AppCompatActivity {

    /**
     * Static so the calling screen can read the paths after this activity finishes; the result
     * carries only RESULT_OK, with no intent data.
     */
    public static ArrayList<String> fileNames = new ArrayList<>();

    /**
     * Built with the activity, so its constructor replaces MainPresenter.adapterView before
     * onCreate attaches that adapter; each new screen starts with an empty list.
     */
    private final MainPresenter presenter = new MainPresenter();
    private TextView state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_recorder);
        state = findViewById(R.id.timer);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(MainPresenter.adapterView);

        findViewById(R.id.imageViewMic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(MainRecorderActivity.this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainRecorderActivity.this,
                            new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else if (!presenter.isRecording()) {
                    // A mic tap while already recording does nothing. Any exception from starting
                    // shows the same toast.
                    try {
                        // the folder that note_create clears when it opens
                        presenter.startRecording(new File(Environment.getExternalStorageDirectory().getPath(), "/BrasaRio/MainBadram/Audios"));
                        state.setText(R.string.state_recording);
                    } catch (Exception e) {
                        Toast.makeText(MainRecorderActivity.this, R.string.text_record_audio_permission, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        findViewById(R.id.imageViewStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
            }
        });
        findViewById(R.id.imageViewSendVoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
                // The copy is taken after stopRecording, so it includes the clip that was just
                // stopped.
                fileNames = new ArrayList<>(MainPresenter.adapterView.files);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The isRecording check makes a stop with nothing recording, or a second stop, do nothing.
     */
    private void stopRecording() {
        if (presenter.isRecording()) {
            presenter.stopRecording();
            state.setText("");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopRecording();
    }
}
