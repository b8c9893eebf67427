/*
 * Records microphone audio to a cache file named in the constructor and returns the file's path.
 * startRecording sets up and starts a MediaRecorder only when none exists, and stopRecording stops
 * and releases it and sets recording to false.
 */
package com.elvetra.libs.chat;

import android.content.Context;
import android.media.MediaRecorder;

import com.elvetra.libs.common.StorageUtils;

import java.io.File;

public class VoiceRecorder {

    private MediaRecorder recorder = null;
    private String outputPath = "";
    boolean recording = false;
    Context context;
    String fileName;
    
    
    public VoiceRecorder(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
	}
    
    public void setRecording(boolean rec)
    {
    	this.recording = rec;
    }

    
    public void startRecording() {

		File recordFile = StorageUtils.createCacheFile(context, "chat", fileName);
		if(recordFile == null)
			return;

        // A call while a recorder exists does nothing, so a second start cannot replace a running
        // recording.
        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs this order: source, output format, encoder and output file, then
            // prepare and start.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            outputPath = recordFile.getAbsolutePath();
            recorder.setOutputFile(outputPath);
            try {
                recorder.prepare();
                recorder.start();
                setRecording(true);
            } catch (Exception e) {
                recorder.release();
                recorder = null;
            }
        }
    }
    
    
    public String stopRecording() {

        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
            }
            recorder.release();
            recorder = null;
        }
        
    	setRecording(false);

        // Returns the last path that was set, which is the empty string if no recording ever got
        // as far as picking a file.
        return outputPath;
    }
}
