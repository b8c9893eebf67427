/*
 * Mutable holder for audio status values: two float times, several int counters and two progress
 * values. It has no logic of its own; each getter returns its field and each setter overwrites it,
 * so callers must keep the values consistent with each other.
 */
package elvetra.co.hoctienganh.entry;

public class AudioUpdateEntry {
    int time_ms;
    /**
     * Both float times start at zero, and the int fields default to zero as well, so an entry that
     * was never set reports no time and no progress.
     */
    float totalTime = 0, time = 0;
    int totalRead;
    int read;
    int progress;
    int second_progress;

    public int getTime_ms() {
        return time_ms;
    }

    public void setTime_ms(int time_ms) {
        this.time_ms = time_ms;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getTotalRead() {
        return totalRead;
    }

    public void setTotalRead(int totalRead) {
        this.totalRead = totalRead;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSecond_progress() {
        return second_progress;
    }

    public void setSecond_progress(int second_progress) {
        this.second_progress = second_progress;
    }
}
