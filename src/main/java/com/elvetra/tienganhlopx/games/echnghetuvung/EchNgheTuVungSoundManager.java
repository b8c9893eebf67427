/*
 * Loads the vocabulary game's sound effects from assets, plays them either by SOUND_NAME or by a
 * 1-based number for the correct-answer sounds, and releases them. loadSounds must run before any
 * play call, or the sounds stay null and each play call does nothing. release runs the parent's
 * release and then frees and nulls every sound this class loaded.
 */
package com.elvetra.tienganhlopx.games.echnghetuvung;

import com.elvetra.tienganhlopx.games.BaseGameActivity;
import com.elvetra.tienganhlopx.games.GameSounds;
import com.elvetra.tienganhlopx.games.prefs.GamePrefs;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

/**
 * Sounds of vocabulary.
 * 
 */
public class EchNgheTuVungSoundManager extends GameSounds{

	/**
	 * Name of sounds
	 * 
	 */
	public enum SOUND_NAME {
		SOUND_ADDSCORE,
		SOUND_DROPWATER,
		SOUND_WRONG,
		SOUND_GO,
		SOUND_ENDGAME
	}

	//Properties:
	public Sound pushScoreSound;
	public Sound clockTickSound;
	public Sound[] correctSounds;
	public Sound correctSound2;
	public Sound electrocutionSound;
	public Sound goSound;
	
	//==================================
	/**
	 * Constructor
	 * @param activity Game Activity
	 */
	public EchNgheTuVungSoundManager(BaseGameActivity activity) {
		super(activity);
	}
	
	//==================================
	@Override
	public void release(){
		super.release();
		releaseSounds();
	}
	
	public void loadSounds(){
		
		// When game sound is off, nothing is loaded and every sound field stays unset, so the play
		// methods find null and skip.
		if(!GamePrefs.isSoundGameOn(activity))
			return;
		// A single try covers every load, so a failure stops loading at that step; the sounds
		// after it stay null and are skipped when played.
		try{
			String sfx_folder = "sfx/echtuvung/";
			
			pushScoreSound =  SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(),activity, sfx_folder+"pushscore.mp3");
			pushScoreSound.setVolume(0.45f);
			
			clockTickSound =  SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(),activity, sfx_folder+"ClockTick.mp3");
			clockTickSound.setVolume(5f);
			
			correctSounds = new Sound[7];
			for (int i = 0; i < correctSounds.length; i++) {
				// Slots 0 to 6 receive Correct1.mp3 through Correct7.mp3.
				correctSounds[i] = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, sfx_folder+"Correct"+(i+1)+".mp3");
			}
			
			// Correct1.mp3 is loaded again by a second call, and this copy gets its own volume of
			// 0.8, apart from correctSounds[0].
			correctSound2=  SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, sfx_folder+"Correct1.mp3");
			correctSound2.setVolume(0.8f);
			
			electrocutionSound =  SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, sfx_folder+"Electrocution.mp3");
			electrocutionSound.setVolume(1f);
			
			goSound =  SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/start/321.mp3");
			goSound.setVolume(2f);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Each release sits in its own try, so one failure does not stop the others. Nulling each
	 * field makes a second call skip it.
	 */
	private void releaseSounds(){

		try{
			if(pushScoreSound!=null){
				pushScoreSound.release();
				pushScoreSound=null;
			}
		}catch(Exception e){
		}
		
		try{
			if(clockTickSound!=null){
				clockTickSound.release();
				clockTickSound=null;
			}
		}catch(Exception e){
		}
		
		// The array stays unset when game sound is off
		if(correctSounds!=null){
			for (int i = 0; i < correctSounds.length; i++) {
				try{
					if(correctSounds[i]!=null){
						correctSounds[i].release();
						correctSounds[i]=null;
					}
				}catch(Exception e){
				}
			}
		}

		try{
			if(correctSound2!=null){
				correctSound2.release();
				correctSound2=null;
			}
		}catch(Exception e){
		}
		
		try{
			if(electrocutionSound!=null){
				electrocutionSound.release();
				electrocutionSound=null;
			}
		}catch(Exception e){
		}
		
		try{
			if(goSound!=null){
				goSound.release();
				goSound=null;
			}
		}catch(Exception e){
		}
	}
	

	//==================================
	public void playSound(SOUND_NAME sound){
			

		// The names map to sounds as follows: ADDSCORE plays pushScoreSound, DROPWATER plays
		// correctSound2, WRONG plays electrocutionSound, GO plays goSound, and ENDGAME plays
		// clockTickSound.
		switch (sound) {
		case SOUND_ADDSCORE:
			if(pushScoreSound!=null){
				try{
					pushScoreSound.play();
				}
				catch(Exception e){
					
				}
			}
			break;
		case SOUND_DROPWATER:
			if(correctSound2!=null){
				try{
					correctSound2.play();
				}
				catch(Exception e){
					
				}
			}		
			break;
		case SOUND_WRONG:


			if(electrocutionSound!=null){
				try{
					// Looping is turned off before every play of the wrong-answer sound.
					electrocutionSound.setLooping(false);
					electrocutionSound.play();
				}
				catch(Exception e){
					
				}
			}
			break;
		case SOUND_GO:

			if(goSound!=null){
				try{
					goSound.play();
				}
				catch(Exception e){
					
				}
			}
			break;
		case SOUND_ENDGAME://Clock tick tock
			if(clockTickSound!=null){
				try{
					clockTickSound.play();
				}
				catch(Exception e){
					
				}
			}
			break;
		}
	}
	
	
	/**
	 * Play correct sound.
	 * @param index 1-based number of the correct sound
	 */
	public void playCorrectSound(int index){
		
		// The index is 1-based. For example, index 3 plays correctSounds[2]. Index 0 or 8 falls
		// outside 1 to 7 and plays nothing.
		if(correctSounds != null && index >= 1 && index <= correctSounds.length){
				correctSounds[index-1].play();
		}

	}
	
}
