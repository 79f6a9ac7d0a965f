/*
 * Runnable that hands a written file to the activity's writeMusicToPub, along with the title, path
 * and flag of its owning ChunkWriteThread.
 */
package com.talmeria.activity;

import java.io.File;

class CropFileRunnable implements Runnable {

    final File file;
    final ChunkWriteThread owner;

    CropFileRunnable(ChunkWriteThread owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void run() {
        this.owner.activity.writeMusicToPub(this.owner.title, this.owner.path, file, this.owner.flag);
    }
}
