/*
 * Hands out the wallpaper file names found in WallpaperLoader.wallpaperDir in a shuffled
 * round-robin order, using index as the position of the next file. Names whose files have
 * disappeared are removed as they are met. The list holds fewer than 100 entries, and the least
 * recently modified files are deleted from disk to keep it that way.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class RandomWallpaperSource implements WallpaperCache {

	private ArrayList<String> files = new ArrayList<String>();
	
	private int index;
	
	@Override
	public File getCachedFile() {
		File f = null;
		
		// Wraps to the start after the last entry. Removing a missing entry leaves index in place
		// so the loop checks the next one; an empty list gives null.
		if(index>=files.size()){
			index = 0;
		}
		
		while(index<files.size()){
			f = new File(WallpaperLoader.wallpaperDir,files.get(index));
			System.out.println("choose randomFile f="+f);
			if(f.exists()){
				index++;
				break;
			}else{
				f = null;
				files.remove(index);
			}
			
		}
		return f;
	}

	@Override
	public void init(Context context) {
		String dir = WallpaperLoader.wallpaperDir;
		File f = new File(dir);
		
		if (!f.exists()) {
			return;
		}
		
		// Returns early when the folder is missing, which leaves the list empty so getCachedFile
		// returns null.
		files.addAll(Arrays.asList(f.list()));
		Collections.shuffle(files);
	}

	@Override
	public void addFile(String v) {
		// Inserting just before the next entry keeps the new file from being returned until a full
		// cycle has passed.
		files.add(index, v);
		index++;
		
		// drop the oldest entries and their files once the cache is full
		while(files.size()>=100){
			int oldest = -1;
			long oldestTime = Long.MAX_VALUE;
			for(int i=0;i<files.size();i++){
				long t = new File(WallpaperLoader.wallpaperDir,files.get(i)).lastModified();
				// The entry just added at index-1 is never chosen for removal.
				if(i!=index-1 && t<oldestTime){
					oldest = i;
					oldestTime = t;
				}
			}
			v = files.remove(oldest);
			// Removing an entry before index shifts the later entries down, so index is
			// decremented to keep pointing at the same next file.
			if(oldest<index){
				index--;
			}
			File f = new File(WallpaperLoader.wallpaperDir,v);
			if(f.exists()){
				f.delete();
			}
		}
	}

}
