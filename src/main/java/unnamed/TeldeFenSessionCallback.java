/*
 * Handles media session transport callbacks by reading and writing static player state on
 * FPService and TeldeFen, not instance state. Play, pause, skip and stop act on
 * FPService.crossfadePlayer and TeldeFen.service. updatePlaybackState rebuilds the published
 * PlaybackStateCompat with its allowed actions and two custom actions, shuffle and shutdown, which
 * onCustomAction carries out. Timestamps tie the calls together. onSkipToNext records
 * lastSkipTime, which onPause uses to turn a quick pause into two skips back. onPause records
 * lastPauseTime, which onPlay uses to drop a quick play unless a search set playPending.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.teldefen.FPService;
import com.teldefen.FPWidgetProvider41reg;
import com.teldefen.TeldeFen;
import com.teldefen.TeldeFenActivity;
import com.teldefen.MediaNotificationManager;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Media session callback that routes transport controls to the static player state held on
 * FPService and TeldeFen. Most methods read and write those shared fields, so the order of
 * calls matters.
 */
public final class TeldeFenSessionCallback extends MediaSessionCompat.Callback
{
    /**
     * onPlay uses this to start and bind the service, and onCustomAction uses it to reload the
     * folder map when shuffle is turned off. onPlay dereferences it whenever serviceBound is
     * false.
     */
    public Context context;

    /**
     * Handed to bindService by every onPlay call that finds serviceBound false.
     */
    public FolderServiceConnection serviceConnection;
    /**
     * Wall-clock milliseconds written by onSkipToNext. onPause compares against it to detect a
     * pause within 500 ms of a skip.
     */
    public long lastSkipTime;
    /**
     * Written at the end of onPause whether or not anything was playing, but not on the
     * triple-click path. onPlay drops a play that comes 100 to 499 ms later.
     */
    public long lastPauseTime;
    /**
     * While this is false, each onPlay that gets past the already-playing check starts and binds
     * the service.
     */
    public boolean serviceBound;

    /**
     * Set when onPlayFromSearch starts its first match, so the onPlay it triggers is not dropped
     * by the double-click window. onPlay clears it.
     */
    public boolean playPending;



    /**
     * Rebuilds the state from scratch, publishes it and starts the notification. A non-null
     * message is published in place of the player position. A null message reports playing or
     * paused from the player. TeldeFen.service must be non-null, because resources are read
     * from it unconditionally.
     */
    public static void updatePlaybackState( String message)
    {
        Log.d("TeldeFen", "updatePlaybackState");

        // Despite its name, this holds the bitmask of transport actions to advertise. When the
        // preference is true, the skip-to-previous action is left out.
        long prefNoPrevInNotification = 0L;

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();

        if ( !PreferenceDefaults.getBoolean("prefNoPrevInNotification").booleanValue() )
        {
            prefNoPrevInNotification = PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_PAUSE |
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT |

                    PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |

                    PlaybackStateCompat.ACTION_STOP |
                    PlaybackStateCompat.ACTION_SEEK_TO;

        }
        else
        {
            prefNoPrevInNotification = PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_PAUSE |
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT |

                    PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |

                    PlaybackStateCompat.ACTION_STOP |
                    PlaybackStateCompat.ACTION_SEEK_TO;
        }
        stateBuilder.setActions(prefNoPrevInNotification);

        String label = TeldeFen.service.getApplicationContext()
                .getResources().getString(StringResourceIds.actionbar_shuffle_title);
        // The icon follows the current shuffle flag, so calling this method after toggling
        // refreshes the button.
        int icon = TeldeFen.isShuffle ? DrawableResources.ic_shuffle_black : DrawableResources.ic_shuffle_white;

        // If the label is empty or the icon is 0, the method reports the failure and returns
        // before anything is published or the notification is started. The same check repeats for
        // the shutdown action.
        if (TextUtils.isEmpty(label))
        {
            ArgumentChecks
                    .fail("You must specify a name to build a " + "CustomAction");
            return;
        }
        if (icon == 0) {
            ArgumentChecks.fail("You must specify an icon resource id"
                    + " to build a CustomAction");
            return;
        }
    stateBuilder.addCustomAction( new PlaybackStateCompat.CustomAction.Builder( "com.teldefen.shuffle", label, icon).build());

        label = TeldeFen.service.getApplicationContext()
                .getResources().getString(StringResourceIds.menu_exit);
        icon = DrawableResources.ic_shutdown;

        if (TextUtils.isEmpty(label))
        {
            ArgumentChecks
                    .fail("You must specify a name to build a " + "CustomAction");
            return;
        }
        if (icon == 0) {
            ArgumentChecks.fail("You must specify an icon resource id"
                    + " to build a CustomAction");
            return;
        }

        stateBuilder.addCustomAction( new PlaybackStateCompat.CustomAction.Builder("com.galbenia.shutdown", label, icon ).build());

        // A message publishes state 7, STATE_ERROR, at position 0 with the message as its error
        // text. onPlayFromSearch uses this to show search progress and failure.
        if ( message != null)
        {
            stateBuilder.setState(7, 0, 1.0F, SystemClock.elapsedRealtime());
            stateBuilder.setErrorMessage(message);
        }
        else
        {
            // Uses the stored FPService.songPosition when the player is missing or not playing.
            // Only a playing player supplies a live position and speed 1.
            long newPos = FPService.songPosition;
            CrossfadePlayer player = FPService.crossfadePlayer;
            int state;
            float currentSpeed;
            if ( player != null && player.playing )
            {
                newPos = player.getCurrentPosition();
                state = PlaybackStateCompat.STATE_PLAYING;
                currentSpeed = 1.0f;
            }
            else
            {
                state = PlaybackStateCompat.STATE_PAUSED;
                currentSpeed = 0.0f;
            }

            // The elapsedRealtime timestamp is the update time that controllers use, with the
            // speed, to extrapolate the position.
            final long currentTime = SystemClock.elapsedRealtime();
            stateBuilder.setState(state ,newPos,currentSpeed,currentTime);
        }

        // The notification manager is created on the first call and then shared through FPService.
        if (FPService.mediaNotificationManager == null)
        {
            try
            {
                Log.d("TeldeFen", "MediaNotificationManager is null, starting 3");
                FPService.mediaNotificationManager = new MediaNotificationManager( TeldeFen.service);
            }
            catch (RemoteException ex)
            {
                TeldeFen.logDebug( ex.getMessage());
            }
        }

        // The builder is kept so that the shutdown action can reuse it to publish STATE_NONE
        // without rebuilding the actions.
        FPService.stateBuilder = stateBuilder;

        if ( FPService.mediaSession != null)
            FPService.mediaSession.setPlaybackState(stateBuilder.build());

        Log.d("TeldeFen", "StartNotification - updatePlaybackState");
        FPService.mediaNotificationManager.startNotification();
    }




    /**
     * Only logs. No command is acted on and nothing is sent to cb.
     */
    @Override
    public final void onCommand(String command, Bundle extras, ResultReceiver cb)
    {

        Log.d("TeldeFen", "onCommand");
    }


    @Override
    public final void onCustomAction(String command, Bundle extras)
    {
        Context context = this.context;
        Log.d("TeldeFen", "MSC.onCustom");
        if ( command.equals("com.teldefen.shuffle"))
        {
            boolean isShuffle = TeldeFen.isShuffle;

            // The flag is flipped first, so the branches below already see the new value.
            TeldeFen.isShuffle = !isShuffle;
            // FPService.activeItemPath must be non-null here. A folder path rebuilds the track list
            // from disk; any other path reshuffles or reloads the play queue.
            if (TeldeFen.service!=null && new File(FPService.activeItemPath).isDirectory())
            {

                try
                {
                    String filePath = FPService.activeItemPath;
                    ControllerBase texts = new ControllerBase((byte) 2);
                    TeldeFen.collectTrackPaths(filePath, null, texts );
                    // The collected paths are reversed. The copy in FPService.playlist is taken
                    // before shuffling, so it keeps the unshuffled order while paths itself may be
                    // shuffled.
                    Vector<String> paths = (Vector) texts.items;
                    Collections.reverse(paths);
                    FPService.playlist = new Vector(paths);
                    if ( TeldeFen.isShuffle)
                    {
                        Collections.shuffle(paths);
                    }
                    // With at least one track, the first path becomes the current song at folder
                    // index 0. An empty folder leaves both fields unchanged.
                    if (!paths.isEmpty())
                    {
                        FPService.activeItemInFolder = 0;
                        FPService.currentSong = new SongEntry((String) paths.elementAt(0), TeldeFen.tagsEnabled);
                    }
                }
                catch (Exception e)
                {
                    TeldeFen.logDebug( e.getMessage());
                }

            }
            else
            {
                // Turning shuffle on reorders afPlaylist while keeping activeItemPath first.
                // Turning it off reloads the map from currentFolder, and that reload is skipped
                // when context is null.
                if (TeldeFen.isShuffle)
                {
                    LinkedHashMap map4 = FPService.afPlaylist;
                    FPService.afPlaylist = TeldeFen.shuffleKeepingFirst(FPService.activeItemPath, map4);
                }
                else
                {
                    if ( context != null)
                    FPService.afPlaylist = TeldeFen.loadFolderMap(context, FPService.currentFolder, TeldeFen.tagsEnabled,15);
                }
            }

            // Republishes the state so the shuffle action shows the icon for the new flag.
            updatePlaybackState(null);
        }

        // Matches the shutdown action id by its suffix. The shuffle id never ends this way, so at
        // most one of the two branches runs.
        if (command.endsWith(".shutdown"))
        {
            // The player is stopped and the notification dismissed only if it was playing. In
            // every case the player is reset and the shared reference is cleared.
            if (FPService.crossfadePlayer != null)
            {
                if (FPService.crossfadePlayer.playing)
                {
                    FPService.crossfadePlayer.stopPlayback( false);
                    TeldeFen.service.dismissNotification( true);
                }

                FPService.crossfadePlayer.reset();
                FPService.crossfadePlayer = null;
            }

            if (TeldeFen.service != null)
                TeldeFen.service.stopService();

            Log.d("TeldeFen", "Shutdown action");
            TeldeFenActivity.shutdownRequested = !TeldeFen.isInCarMode(context);
            FPService service1 = TeldeFen.service;

            // Points the widget's play button at a broadcast to FPWidgetProvider41reg carrying the
            // start-and-play action. Android 12 and later require a mutability flag such as
            // FLAG_IMMUTABLE on a PendingIntent.
            Intent widgetIntent = new Intent(service1, FPWidgetProvider41reg.class);
            widgetIntent.setAction("com.teldefen.widget.START_FP_AND_PLAY");
            PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(service1, 0, widgetIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            FPService.widgetViews.setOnClickPendingIntent(ViewIds.play_button, pendingIntentPlay);
            FPService.appWidgetManager.updateAppWidget(FPService.widgetIds, FPService.widgetViews);

            MediaSessionCompat session = FPService.mediaSession;
            // Reuses the builder saved by updatePlaybackState, so that method must already have
            // run and a media session must exist. State 0 is STATE_NONE.
            PlaybackStateCompat.Builder builder = FPService.stateBuilder;
            builder.setState(0, 0 , 1.0F, SystemClock.elapsedRealtime());
            session.setPlaybackState(builder.build());

            NotificationManager notificationManager = (NotificationManager) service1.getSystemService(Context.NOTIFICATION_SERVICE);
            // An IllegalArgumentException from cancel is ignored so that the rest of the shutdown
            // still runs.
            try
            {
                notificationManager.cancel(2018);
            }
            catch (IllegalArgumentException ex){};
            if (TeldeFen.activity != null)
            {
                TeldeFen.activity.finish();
                TeldeFen.activity = null;
            }


            // Passing true also removes the foreground notification.
            service1.stopForeground(true);

            // Failures while releasing resources or stopping the service are only logged.
            try
            {
                Log.d("TeldeFen", "Action Shutdown: release resources");
                service1.releaseResources();

                Log.d("TeldeFen", "STOPSELF - MediaSCb");
                service1.stopService(new Intent( service1.getApplicationContext(), FPService.class ));
            }
            catch (Exception ex)
            {
                TeldeFen.logDebug( ex.getMessage());
            }
        }
    }

    @Override
    public final boolean onMediaButtonEvent( Intent mediaButtonEvent)
    {
        Log.d("TeldeFen", "onMediaButtonEvent");
        KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only key-down events are handled. The matching key-up returns false.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
        {
            return false;
        }

        switch (event.getKeyCode())
        {
            case KeyEvent.KEYCODE_MEDIA_STOP:
                // A stop key pauses instead of calling onStop, so the triple-click check in
                // onPause applies to it as well.
                onPause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                Log.d("TeldeFen", "MSC: oMBE: onPlay()");
                onPlay();
                return true;
            default:
                // Every other key, such as next or play/pause, falls back to the default handling
                // in MediaSessionCompat.Callback.
                return super.onMediaButtonEvent(mediaButtonEvent);
        }
    }

   @Override
   public final void onPause()
   {
       // A pause shortly after a skip counts as a triple click
       long timeDiff = System.currentTimeMillis() - lastSkipTime;
       // For example, a skip at time t followed by a pause at t plus 300 ms moves back two tracks
       // and leaves playback running.
       if ( timeDiff < 500 )
       {
           Log.d("TeldeFen", "Triple click detected");
           onSkipToPrevious();
           onSkipToPrevious();
           return;
       }
       Log.d("TeldeFen", "MSC.onPause");

       // Nothing is paused unless the player exists and is playing, but lastPauseTime is still
       // recorded below.
       if (FPService.crossfadePlayer != null && FPService.crossfadePlayer.playing)
       {
           FPService.crossfadePlayer.pausePlayback( true);

           if (FPService.audioManager != null)
           {
               // On O and later with a stored focus request, focus is released through that
               // request. Otherwise the older listener-based call is used, with the service as the
               // listener.
               if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && TeldeFen.service.audioFocusRequest != null)
               {
                   PlatformApiCompat.abandonFocus(FPService.audioManager, TeldeFen.service.audioFocusRequest);
               }
               else
                   FPService.audioManager.abandonAudioFocus(TeldeFen.service);
           }
           // Published after pausePlayback has run, so the state is read from the player in its
           // paused condition.
           updatePlaybackState(null);

           if (TeldeFen.service != null)
           {

               TeldeFen.service.dismissNotification( true);
           }
       }
       lastPauseTime = System.currentTimeMillis();
   }



    @Override
  public final void onPlay()
  {
      Context context = this.context;
      // A play request while already playing returns before any of the checks below.
      if (FPService.crossfadePlayer != null && FPService.crossfadePlayer.playing)
          return;

      Log.d("TeldeFen", "OnPlay");

      // The service is started before it is bound. On O and later the start goes through
      // ContextCompat.startForegroundService, and the notification is created right after.
      if ( !serviceBound)
      {
          Intent intent = new Intent( context, FPService.class );
          intent.setAction( "android.media.browse.MediaBrowserService" );
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
          {
              ContextCompat.startForegroundService( context, intent);
          }
          else
          {
              context.startService( intent );
          }
          context.bindService( intent, serviceConnection, Context.BIND_AUTO_CREATE);
          FPService.createNotification();

          Log.d("TeldeFen", "createNotification - OnPlay");
      }


      long diff = System.currentTimeMillis() - FPService.lastInterruptionTime;
      // A play within 15000 ms of the last recorded interruption is dropped. For example, an
      // interruption 8 seconds earlier gives a diff of 8000, and the method returns.
      if ( diff < 15000 )
      {
          Log.d("TeldeFen", "Abandoning playback due to short interval of "+diff);
          return;
      }

     Log.d( "TeldeFen","MSC.onPlay1");

      long diff1 = System.currentTimeMillis() - lastPauseTime;
      // A play 100 to 499 ms after the last pause counts as a double click and is dropped unless a
      // search queued it. Gaps of 99 ms or less, or 500 ms or more, go through.
      if ( diff1 < 500 && diff1 > 99 )
      {
          Log.d( "TeldeFen","DOUBLEclickdetected: "+diff1);
          if ( !playPending)
              return;
      }

      // Cleared here so that only the one play triggered by a search can bypass the double-click
      // window.
      playPending = false;

      // With no active path, nothing starts. Past this check, TeldeFen.service must be non-null.
      if (FPService.activeItemPath != null)
      {
          // A song is loaded only if the service has none. FPService.currentSong is preferred;
          // otherwise an entry is built from the active path with the current tag setting.
          if (!TeldeFen.service.isLoaded())
          {
              SongEntry entry = FPService.currentSong != null ? FPService.currentSong : new SongEntry(new File(FPService.activeItemPath), TeldeFen.tagsEnabled);
              TeldeFen.service.playSong( entry);
          }
          TeldeFen.service.startPlayback();
      }
  }




    @Override
   public final void onPlayFromMediaId( String mediaId, Bundle extras)
  {
      // mediaId is treated as a file path, and playback starts from position 0.
      FPService.songPosition = 0;
      Log.d("TeldeFen", "songpos reset ms1");

      Log.d( "TeldeFen","MSC.onPlayFromMediaId");

      // With shuffle on, mediaId stays first in the queue. With shuffle off, the queue is a clone
      // of folderQueue, so adding or removing entries in afPlaylist leaves folderQueue as it was.
      FPService.afPlaylist = TeldeFen.isShuffle ? TeldeFen.shuffleKeepingFirst( mediaId, FPService.folderQueue) : (LinkedHashMap) FPService.folderQueue.clone();
      FPService.activeItemPath = mediaId;
      FPService.currentSong = null;
      FPService.activeItemInFolder = -1;

      // The entry is built with tags always read, whatever tagsEnabled holds.
      TeldeFen.service.playSong( new SongEntry(new File(FPService.activeItemPath), true));
      TeldeFen.service.startPlayback();
  }


    @Override
  public final void onPlayFromSearch(String query, Bundle extras)
  {
      Log.d("TeldeFen", "MSC.onPlayFromSearch");

      // The message is shown through the error state until a later updatePlaybackState call
      // replaces it.
      updatePlaybackState("Searching ...");
      String playFromSearchMedia = null;

      boolean isFocusSearch = false;

      if (TextUtils.isEmpty(query))
      {
          // An empty query lists the first tracks of the library
          isFocusSearch = true;
      }
      else if (extras != null)
      {
          // Check if this is a focused search
          String focus = extras.getString(MediaStore.EXTRA_MEDIA_FOCUS);
          // A genre focus reads the genre but sets no override, so the spoken query is searched.
          // The artist, album and song focuses all search by the artist extra alone.
          if (TextUtils.equals(focus, MediaStore.Audio.Genres.ENTRY_CONTENT_TYPE)) {
              String genre = extras.getString(MediaStore.EXTRA_MEDIA_GENRE);
          } else if (TextUtils.equals(focus, MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE)) {
              String genre = extras.getString(MediaStore.EXTRA_MEDIA_GENRE);
              String artist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST);
              playFromSearchMedia = artist;
          } else if (TextUtils.equals(focus, MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE)) {
              String album = extras.getString(MediaStore.EXTRA_MEDIA_ALBUM);
              String genre = extras.getString(MediaStore.EXTRA_MEDIA_GENRE);
              String artist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST);
              playFromSearchMedia = artist;
          } else if (TextUtils.equals(focus,MediaStore.Audio.Media.ENTRY_CONTENT_TYPE)) {
              String song = extras.getString(MediaStore.EXTRA_MEDIA_TITLE);
              String album = extras.getString(MediaStore.EXTRA_MEDIA_ALBUM);
              String genre = extras.getString(MediaStore.EXTRA_MEDIA_GENRE);
              String artist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST);
              playFromSearchMedia = artist;
          }
      }

      Cursor cursor;
      if ( isFocusSearch)
      {
          String[] query2 = {
                  MediaStore.Audio.Media._ID,
                  MediaStore.Audio.Media.ARTIST,
                  MediaStore.Audio.Media.TITLE,
                  MediaStore.Audio.Media.DATA
          };
          // The sort string carries a SQL limit, so at most 100 rows come back in _id order.
          cursor = TeldeFen.service.getApplicationContext().getContentResolver().query( MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, query2,
                  null, null, "_id limit 100");
      }
      else
      {
          // Lower-cases the query, removes every occurrence of "the", strips the listed fixed
          // phrases and trims the result, so only the remaining search words are matched.
          String strFilter= query.toLowerCase().replace("the","").replace("on a folder", "on folder")
                  .replace("on folder player pro", "")
                  .replace("on folder player", "")
                  .replace("folder player pro", "")
                  .replace("folder player on", "").trim();

          // A non-null artist from the extras replaces the cleaned query entirely.
          if (playFromSearchMedia != null)
              strFilter = playFromSearchMedia.toLowerCase();

          Log.d("TeldeFen", "... searching for " + strFilter);

          String Projection[] = {
                  MediaStore.Audio.Media._ID,
                  MediaStore.Audio.Media.ARTIST,
                  MediaStore.Audio.Media.TITLE,
                  MediaStore.Audio.Media.DATA
          };

          Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
          // Matches rows whose artist or title contains the filter. Both LIKE arguments are built
          // the same way.
          String selection = MediaStore.Audio.Media.ARTIST + " LIKE ? OR " + MediaStore.Audio.Media.TITLE + " LIKE ?";
          String[] selectionArgs = { LogHelper.formatLike("%",strFilter, "%"), LogHelper.formatLike("%",strFilter, "%" )};

          cursor = TeldeFen.service.getApplicationContext().getContentResolver().query( audioUri, Projection, selection, selectionArgs,
                  null);
      }

      Log.d( "TeldeFen","Android Auto: found how many? "+cursor.getCount());

      try {

          // When nothing matches, the failure is reported through the error state and the queue is
          // left untouched.
          if ( cursor.getCount() == 0)
          {
              updatePlaybackState("Could not find music");
          }
          else
          {
              // Matches are added to the existing afPlaylist instead of replacing it.
              if ( FPService.afPlaylist == null)
                  FPService.afPlaylist = new LinkedHashMap();


              // The first match starts playing, the rest is queued
              while (cursor.moveToNext())
              {
                  // Column 3 is DATA, the file path, by the projection's order. Setting
                  // playPending lets the onPlay below pass the double-click check.
                  FPService.activeItemPath = cursor.getString(3);
                  playPending = true;
                  FPService.afPlaylist.put(cursor.getString(3), new SongEntry(cursor.getString(3), true));

                  Log.d( "TeldeFen", "MSC: oPFS: onPlay()");
                  FPService.currentSong = null;
                  onPlay();

                  // The break limits this loop to the first row. The next loop continues from the
                  // second row and only queues.
                  break;
              }

              while (cursor.moveToNext())
              {
                  FPService.afPlaylist.put(cursor.getString(3), new SongEntry(cursor.getString(3), true));
              }
          }
      }
      finally {
          cursor.close();
      }
  }


    @Override
    public final void onPrepare()
    {
        Log.d("TeldeFen", "onPrepare");
    }


   @Override
   public final void onSeekTo(long pos)
  {
      Log.d("TeldeFen", "MSC.onSeekTo");
      // Without both the service and a player, the seek is ignored. Otherwise the UI is refreshed
      // after the player seeks.
      if (TeldeFen.service != null && FPService.crossfadePlayer != null)
      {
              FPService.crossfadePlayer.seekTo(pos,true);
              TeldeFen.service.refreshUi();
      }
  }


    @Override
    public final void onSkipToNext()
    {
      Log.d("TeldeFen", "MSC.onSkip");

      // The crossfade offset is in seconds. With a positive offset, prefCrossFadeSkip 1 pauses the
      // player before the skip, and 0 schedules a fade after it.
      int seconds = CrossfadePlayer.getCrossFadeOffset();

      boolean skipMethod = seconds > 0 && PreferenceDefaults.getInt("prefCrossFadeSkip").intValue() == 1;
      if (skipMethod && FPService.crossfadePlayer != null)
      {
          FPService.crossfadePlayer.pausePlayback( false);
      }

      if ( TeldeFen.service != null && FPService.crossfadePlayer != null)
      {
          TeldeFen.service.pauseForSkip(true);
          // skipTrack is used while playing or paused, or when prefSkipByDefault is 0. Any other
          // state with another preference value uses skipNextAlternate.
          if ( FPService.playbackState == PlaybackStateCompat.STATE_PLAYING || FPService.playbackState == PlaybackStateCompat.STATE_PAUSED)
          {
              TeldeFen.service.skipTrack(true);
          }
          else if ( PreferenceDefaults.getInt("prefSkipByDefault").intValue() == 0)
          {
              TeldeFen.service.skipTrack(true);
          }
          else
          TeldeFen.service.skipNextAlternate();
      }

      // Recorded even when no skip happened, so a pause within 500 ms still makes onPause step
      // back twice.
      lastSkipTime = System.currentTimeMillis();
      if ( CrossfadePlayer.getCrossFadeOffset() > 0 && PreferenceDefaults.getInt("prefCrossFadeSkip").intValue() == 0
              && FPService.crossfadePlayer != null)
      {
          CrossfadePlayer cp = FPService.crossfadePlayer;
          Object obj = new OffloadResultBuilder(false, true, false);
          cp.scheduleFade((OffloadResultBuilder) obj);
      }
  }



    @Override
  public final void onSkipToPrevious()
   {
       Log.d("TeldeFen", "MSC.onSkipToPrev");

      // TeldeFen.service must be non-null. "prefSkipByDefault" selects which previous-track
      // method is used.
      if ( PreferenceDefaults.getInt("prefSkipByDefault").intValue() == 0)
          TeldeFen.service.skipPrevious();
      else
          TeldeFen.service.skipPreviousAlternate();
  }


    /**
     * Only logs. Queue ids are not acted on.
     */
    @Override
    public final void onSkipToQueueItem(long id)
    {
        Log.d("TeldeFen", "onSkipToQueueItem");
    }



    @Override
    public final void onStop()
    {
        // Unlike onPause, this pauses whenever a player exists and does not check the playing flag
        // or lastSkipTime. It then always releases audio focus and dismisses the notification, and
        // it leaves lastPauseTime unchanged.
        if (FPService.crossfadePlayer != null)
        {
            FPService.crossfadePlayer.pausePlayback(true);
        }

        if (FPService.audioManager != null)
        {
            // TeldeFen.service is dereferenced here on O and later, and again for
            // dismissNotification, so it must be non-null.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && TeldeFen.service.audioFocusRequest != null)
            {
                PlatformApiCompat.abandonFocus(FPService.audioManager, TeldeFen.service.audioFocusRequest);
            }
            else
                FPService.audioManager.abandonAudioFocus(TeldeFen.service);
       }

        Log.d("TeldeFen", "MSC.onStop" );
        updatePlaybackState(null);
        TeldeFen.service.dismissNotification(true);
    }



}
