/*
 * Builds, shows and tears down the single foreground media-playback notification, and receives the
 * broadcast that its Shutdown action sends. startNotification reads the current metadata and
 * playback state from the shared media controller, registers the session callback, builds the
 * notification and promotes the service to the foreground. stopNotification undoes those steps in
 * reverse. buildNotification turns the cached playbackState and metadata into transport actions,
 * titles, a large icon and a media style tied to the session token, then copies everything into a
 * platform Notification.Builder. The static started flag and static notificationManager are shared
 * with every instance, and the FPService statics supply the controller, cover bitmap and player.
 */
package com.teldefen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.collection.ArraySet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.media.session.MediaButtonReceiver;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AttrIds;
import unnamed.CrossfadePlayer;
import unnamed.DelayedPauseTask;
import unnamed.DrawableResources;
import unnamed.LogHelper;
import unnamed.MediaStyleApi34;
import unnamed.MediaStyleHelper;
import unnamed.NotificationAction;
import unnamed.NotificationApi28;
import unnamed.NotificationApi29;
import unnamed.NotificationApi31;
import unnamed.NotificationApi36;
import unnamed.NotificationBuilder;
import unnamed.Person;
import unnamed.PreferenceDefaults;
import unnamed.SessionCallback;
import unnamed.SongEntry;
import unnamed.ActivityHelper;
import unnamed.ThemeUtils;
import unnamed.ValueHolder;
import unnamed.ViewIds;

/**
 * Registered at runtime in startNotification for the shutdown action only, and unregistered in
 * stopNotification, so its lifetime follows the foreground notification.
 */
public class MediaNotificationManager extends BroadcastReceiver {
   /**
    * The same id is passed to startForeground and to every cancel call, so those calls all target
    * one notification.
    */
   private static final int NOTIFICATION_ID = 2018;
   /**
    * Used for both the shutdown broadcast and the content activity PendingIntent, which are
    * different PendingIntent kinds and so do not replace each other.
    */
   private static final int REQUEST_CODE = 100;
   /**
    * Title and subtitle longer than this are cut, so a 6000-character title keeps only its first
    * 5120 characters.
    */
   private static final int MAX_CHARSEQUENCE_LENGTH = 5120;

   /**
    * The receiver filter in startNotification lists only this action.
    */
   private static final String ACTION_SHUTDOWN = "com.galbenia.shutdown";

   /**
    * Scanned in this order to fill up to three description lines when the metadata has no display
    * title, skipping keys whose text is empty.
    */
   private static final String[] PREFERRED_DESCRIPTION_ORDER = {MediaMetadataCompat.METADATA_KEY_TITLE,
           MediaMetadataCompat.METADATA_KEY_ARTIST, MediaMetadataCompat.METADATA_KEY_ALBUM,
           MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, MediaMetadataCompat.METADATA_KEY_WRITER,
           MediaMetadataCompat.METADATA_KEY_AUTHOR, MediaMetadataCompat.METADATA_KEY_COMPOSER};
   /**
    * The first key that yields a non-null Bitmap becomes the description icon.
    */
   private static final String[] PREFERRED_BITMAP_ORDER = {MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
           MediaMetadataCompat.METADATA_KEY_ART, MediaMetadataCompat.METADATA_KEY_ALBUM_ART};
   /**
    * The first key with a non-empty string is parsed into the description icon Uri.
    */
   private static final String[] PREFERRED_URI_ORDER = {MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
           MediaMetadataCompat.METADATA_KEY_ART_URI, MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI};

   public final FPService service;

   /**
    * Static, so a newer instance overwrites it in its constructor; buildNotification fetches it
    * again if it is null.
    */
   public static NotificationManager notificationManager;

   /**
    * Attached as the notification's delete intent, so dismissing the notification sends
    * ACTION_STOP through the media button receiver.
    */
   public final PendingIntent stopIntent;

   /**
    * These media button intents are delivered to the media session as PAUSE, PLAY,
    * SKIP_TO_PREVIOUS and SKIP_TO_NEXT.
    */
   public final PendingIntent pauseIntent;
   public final PendingIntent playIntent;
   public final PendingIntent previousIntent;
   public final PendingIntent nextIntent;

   public final PendingIntent shutdownIntent;

   /**
    * Positions in the action list that buildNotification creates, which holds Previous,
    * Play/Pause, Next and Shutdown when all are allowed. In that case {1, 2} shows Play/Pause and
    * Next in the compact view. Because Previous and Next are optional, which actions these indices
    * select depends on what the session allows.
    */
   public final int[] compactIndicesNoRewind = {1, 2};
   public final int[] compactIndicesWithRewind = {0, 1, 2};

   /**
    * Replaced only by updateSessionToken when the service's token changes, and handed to the media
    * style on every build.
    */
   public MediaSessionCompat.Token sessionToken;
   /**
    * Taken from the controller whenever a new non-null token is set; onReceive sends transport
    * commands through it.
    */
   public MediaControllerCompat.TransportControls transportControls;

   /**
    * Snapshot read in startNotification, and possibly updated by the session callback.
    * buildNotification returns null while it is null.
    */
   public PlaybackStateCompat playbackState;
   /**
    * buildNotification may fill this with metadata made from the current file when the controller
    * has none, and later builds reuse it.
    */
   public MediaMetadataCompat metadata;

   /**
    * Set to true only after startForeground succeeds and set back to false in stopNotification. It
    * controls whether startNotification runs its setup, whether updateSessionToken re-registers
    * the callback, and whether the ongoing flag can be set.
    */
   public static boolean started = false;

   /**
    * Main-looper handler, so delayed notification updates run on the UI thread.
    */
   public final Handler handler = new Handler(Looper.getMainLooper());

   /**
    * Runs updateSessionToken first, so FPService.controllerHolder must already be set whenever the
    * service returns a non-null token, because that path dereferences it. The sessionCallback
    * field exists by now, since field initializers run before the constructor body.
    */
   public MediaNotificationManager(FPService service) throws RemoteException {
      this.service = service;

      updateSessionToken();

      ThemeUtils.resolveColorAttr(new ContextThemeWrapper(service, ActivityHelper.getThemeResId(service, 1)),
                                   AttrIds.fpColorInactiveText,
                                   Color.DKGRAY);
      // Written to the static field, which buildNotification and stopNotification later read.
      notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

      pauseIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_PAUSE);
      playIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_PLAY);
      previousIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
      nextIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_SKIP_TO_NEXT);

      stopIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_STOP);

      // setPackage limits delivery to this package. FLAG_CANCEL_CURRENT cancels any earlier
      // shutdown PendingIntent with the same request code before creating this one.
      shutdownIntent = PendingIntent.getBroadcast(service, REQUEST_CODE,
              new Intent(ACTION_SHUTDOWN).setPackage("com.teldefen"),
              PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      // Clears any notification this app left posted before a new one is started.
      notificationManager.cancelAll();
   }

   /**
    * Returns null when there is no playback state. Otherwise it returns a notification whose large
    * icon is the given bitmap, or no large icon when the bitmap is null.
    */
   public final Notification buildNotification(Bitmap bitmap) {
      Bitmap largeIconBitmap = bitmap;
      if (playbackState == null) {
         Log.d("TeldeFen", "No mPlaybackState");
         return null;
      }

      MediaMetadataCompat mediaMetadata = metadata;
      // With no session metadata but a current file, builds minimal metadata from the file's tags
      // and caches it in the field.
      if (mediaMetadata == null && FPService.currentFile != null) {
         SongEntry song = new SongEntry(FPService.currentFile, true);
         MediaMetadataCompat.Builder audioTag = new MediaMetadataCompat.Builder();
         audioTag.putText(MediaMetadataCompat.METADATA_KEY_TITLE, song.title);
         audioTag.putText(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artist);
         audioTag.putText(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, song.albumArtist);
         audioTag.putText(MediaMetadataCompat.METADATA_KEY_ALBUM, song.album);
         mediaMetadata = audioTag.build();
         metadata = mediaMetadata;
      }

      MediaDescriptionCompat mediaDescription;
      if (mediaMetadata != null) {
         Bundle metadataBundle = mediaMetadata.getBundle();
         mediaDescription = mediaMetadata.getDescription();
         // When getDescription gives nothing, the description is rebuilt from the raw metadata
         // bundle using the same key priorities defined above.
         if (mediaDescription == null) {
            // Build the description from the metadata bundle and cache it
            CharSequence mediaIdText = metadataBundle.getCharSequence("android.media.metadata.MEDIA_ID");
            String mediaId = mediaIdText != null ? mediaIdText.toString() : null;
            CharSequence[] texts = new CharSequence[3];
            CharSequence displayTitle = metadataBundle.getCharSequence("android.media.metadata.DISPLAY_TITLE");
            // Example: with no display title, a title of "Song", an empty artist, album "LP" and
            // album artist "X", the loop yields texts ["Song", "LP", "X"].
            if (TextUtils.isEmpty(displayTitle)) {
               int textIndex = 0;
               int keyIndex = 0;
               // Stops when three texts are found or the key list is exhausted, so missing keys
               // leave null slots.
               while (textIndex < 3) {
                  String[] textKeys = PREFERRED_DESCRIPTION_ORDER;
                  if (keyIndex >= textKeys.length) {
                     break;
                  }
                  CharSequence text = metadataBundle.getCharSequence(textKeys[keyIndex]);
                  keyIndex++;
                  if (!TextUtils.isEmpty(text)) {
                     texts[textIndex] = text;
                     textIndex++;
                  }
               }
            } else {
               // With a display title, the subtitle and description are taken as they are, even if
               // they are null.
               texts[0] = displayTitle;
               texts[1] = metadataBundle.getCharSequence("android.media.metadata.DISPLAY_SUBTITLE");
               texts[2] = metadataBundle.getCharSequence("android.media.metadata.DISPLAY_DESCRIPTION");
            }
            Bitmap iconBitmap = null;
            for (String bitmapKey : PREFERRED_BITMAP_ORDER) {
               try {
                  // getParcelable may throw if the stored value is not a Bitmap. The catch treats
                  // that key as absent and the loop moves on to the next key.
                  iconBitmap = (Bitmap) metadataBundle.getParcelable(bitmapKey);
               } catch (Exception ex) {
                  Log.w("MediaMetadata", "Failed to retrieve a key as Bitmap.", ex);
                  iconBitmap = null;
               }
               if (iconBitmap != null) {
                  break;
               }
            }
            Uri iconUri = null;
            for (String uriKey : PREFERRED_URI_ORDER) {
               CharSequence uriText = metadataBundle.getCharSequence(uriKey);
               String uriString = uriText != null ? uriText.toString() : null;
               if (!TextUtils.isEmpty(uriString)) {
                  iconUri = Uri.parse(uriString);
                  break;
               }
            }
            CharSequence mediaUriText = metadataBundle.getCharSequence("android.media.metadata.MEDIA_URI");
            String mediaUriString = mediaUriText != null ? mediaUriText.toString() : null;
            Uri mediaUri = !TextUtils.isEmpty(mediaUriString) ? Uri.parse(mediaUriString) : null;
            // Only the two known metadata longs are copied, under their extra-key names, and the
            // extras bundle is attached only when it is non-empty.
            Bundle descriptionExtras = new Bundle();
            if (metadataBundle.containsKey("android.media.metadata.BT_FOLDER_TYPE")) {
               descriptionExtras.putLong("android.media.extra.BT_FOLDER_TYPE",
                       metadataBundle.getLong("android.media.metadata.BT_FOLDER_TYPE", 0L));
            }
            if (metadataBundle.containsKey("android.media.metadata.DOWNLOAD_STATUS")) {
               descriptionExtras.putLong("android.media.extra.DOWNLOAD_STATUS",
                       metadataBundle.getLong("android.media.metadata.DOWNLOAD_STATUS", 0L));
            }
            mediaDescription = new MediaDescriptionCompat.Builder().setMediaId(mediaId).setTitle(texts[0]).setSubtitle(texts[1]).setDescription(texts[2])
                    .setIconBitmap(iconBitmap).setIconUri(iconUri).setExtras(!descriptionExtras.isEmpty() ? descriptionExtras : null).setMediaUri(mediaUri).build();
         }
      }
      else {
         mediaDescription = null;
      }

      // From Android O, notifications need a channel. IMPORTANCE_LOW keeps it silent.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         // Android version Oreo or bigger means we are using notification channel
         if(notificationManager == null) {
            notificationManager = (NotificationManager) TeldeFen.service.getSystemService(Context.NOTIFICATION_SERVICE);
         }
         // The channel is created on the first build only; later calls find it and skip this
         // block.
         if (notificationManager.getNotificationChannel("com.teldefen.MUSIC_CHANNEL_ID") == null) {
            // The notification channel doesn't exist yet, so we need to create it
            NotificationChannel notificationChannel = new NotificationChannel("com.teldefen.MUSIC_CHANNEL_ID",
                                                                              "TeldeFen background playback",
                                                                              NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Folder Player's one and only notification channel");
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
         }
      }

      // Acts as a holder for every notification setting. Its fields are copied into a platform
      // Notification.Builder further down in this method.
      NotificationBuilder notificationBuilder = new NotificationBuilder();
      ArrayList<NotificationAction> mActions = notificationBuilder.actions = new ArrayList<>();
      notificationBuilder.persons = new ArrayList<>();
      notificationBuilder.invisibleActions = new ArrayList<>();
      notificationBuilder.showWhen = true;
      notificationBuilder.publicVisibility = false;

      // Create the notification and populate basic content
      Notification mNotification = new Notification();
      notificationBuilder.notification = mNotification;
      notificationBuilder.context = service;
      notificationBuilder.channelId = "com.teldefen.MUSIC_CHANNEL_ID";
      mNotification.when = System.currentTimeMillis();
      // -1 leaves the legacy stream type unset.
      mNotification.audioStreamType = -1;
      notificationBuilder.people = new ArrayList<>();
      notificationBuilder.allowSystemGeneratedContextualActions = true;

      /* Add Previous Action */
      if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
         mActions.add(new NotificationAction(DrawableResources.ic_skip_previous_white_48dp, "Previous Track", previousIntent));
      }

      /* Add PlayPause Action */
      int playPauseIcon;
      String playPauseActionTitle;
      PendingIntent playPauseIntent;
      // Only STATE_PLAYING offers Pause. Every other state, including paused, stopped and
      // buffering, offers Play.
      if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
         playPauseIcon = DrawableResources.ic_pause_white_48dp;
         playPauseActionTitle = "Pause";
         playPauseIntent = pauseIntent;
      } else {
         playPauseIcon = DrawableResources.ic_play_arrow_white_48dp;
         playPauseActionTitle = "Play";
         playPauseIntent = playIntent;
      }
      try {
         if (Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("huawei")) {
            Toast.makeText(service.getApplicationContext(), "state " + playPauseActionTitle, Toast.LENGTH_SHORT);
         }
      } catch (Exception e) {
         TeldeFen.logDebug(e.getMessage());
      }
      NotificationAction playPauseAction = new NotificationAction(playPauseIcon, playPauseActionTitle, playPauseIntent);
      notificationBuilder.actions.add(playPauseAction);

      /* Add Next Action */
      if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
         notificationBuilder.actions.add(new NotificationAction(DrawableResources.ic_skip_next_white_48dp, "Next Track", nextIntent));
      }

      /* Add the Shutdown Action */
      notificationBuilder.actions.add(new NotificationAction(DrawableResources.ic_shutdown, "Shutdown", shutdownIntent));

      // setting Delete Intent
      notificationBuilder.notification.deleteIntent = stopIntent;

      notificationBuilder.notification.icon = DrawableResources.musicfolder_notification;
      // Overrides the false set earlier, so the lock screen shows the full content.
      notificationBuilder.publicVisibility = true;
      // Keeps the frequent rebuilds from alerting the user again.
      notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);

      // Record Cover, scaled down to the large icon size before API 27
      IconCompat largeIcon;
      if (bitmap == null) {
         largeIcon = null;
      } else {
         Context builderContext = notificationBuilder.context;
         // Before API 27 the bitmap is scaled to fit the compat large-icon bounds while keeping
         // its aspect ratio. Example: with 128x128 bounds and a 512x256 cover, scale = min(0.25,
         // 0.5) = 0.25, giving 128x64. Math.max(1, …) prevents division by zero for zero-sized
         // bitmaps.
         if (Build.VERSION.SDK_INT < 27) {
            Resources resources = builderContext.getResources();
            int maxWidth = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height);
            if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
               double scale = Math.min((double) maxWidth / Math.max(1, bitmap.getWidth()),
                       (double) maxHeight / Math.max(1, bitmap.getHeight()));
               largeIconBitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(bitmap.getWidth() * scale),
                       (int) Math.ceil(bitmap.getHeight() * scale), true);
            }
         }
         largeIcon = IconCompat.createWithBitmap(largeIconBitmap);
      }
      notificationBuilder.largeIcon = largeIcon;

      // Without a description there is no content intent, title or text.
      if (mediaDescription != null) {
         Intent intent = new Intent(service, TeldeFenActivity.class);
         // SINGLE_TOP reuses the activity if it is already on top instead of stacking a new one.
         intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
         notificationBuilder.contentIntent = PendingIntent.getActivity(service, REQUEST_CODE, intent,
                 PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         CharSequence title = mediaDescription.getTitle();
         if (title != null && title.length() > MAX_CHARSEQUENCE_LENGTH) {
            title = title.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
         }
         notificationBuilder.contentTitle = title;
         CharSequence extraText = mediaDescription.getSubtitle();
         if (extraText != null && extraText.length() > MAX_CHARSEQUENCE_LENGTH) {
            extraText = extraText.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
         }
         notificationBuilder.contentText = extraText;
      }

      // Pairs the compact-view indices, chosen by the rewind preference, with the session token
      // for the media style below.
      ValueHolder mediaStyle = new ValueHolder();
      mediaStyle.first = PreferenceDefaults.getBoolean("prefRewindInNotification").booleanValue()
              ? compactIndicesWithRewind : compactIndicesNoRewind;
      mediaStyle.second = sessionToken;
      notificationBuilder.setStyle(mediaStyle);

      // Ongoing, which blocks swipe-dismissal, is set only after startNotification has succeeded,
      // while the state is PLAYING and the crossfade player reports that it is playing. Otherwise
      // the flag is cleared.
      if (playbackState != null && started) {
         CrossfadePlayer player;
         boolean ongoing = playbackState.getState() == PlaybackStateCompat.STATE_PLAYING
                 && (player = FPService.crossfadePlayer) != null && player.playing;
         notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, ongoing);
      }
      else {
         notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT,  false);
      }

      Bundle compatExtras = new Bundle();
      Context context = notificationBuilder.context;
      ArrayList<String> people = notificationBuilder.people;
      ArrayList<Person> persons = notificationBuilder.persons;
      String channelId = notificationBuilder.channelId;
      ArrayList<NotificationAction> invisibleActions = notificationBuilder.invisibleActions;
      Notification.Builder builder;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         builder = new Notification.Builder(context, channelId);
      } else {
         builder = new Notification.Builder(context);
      }
      Notification baseNotification = notificationBuilder.notification;
      // Copies the base Notification fields into the platform builder and turns flag bits such as
      // ongoing, only-alert-once and auto-cancel into their setter calls.
      builder.setWhen(baseNotification.when)
              .setSmallIcon(baseNotification.icon, baseNotification.iconLevel)
              .setContent(baseNotification.contentView)
              .setTicker(baseNotification.tickerText, null)
              .setVibrate(baseNotification.vibrate)
              .setLights(baseNotification.ledARGB, baseNotification.ledOnMS, baseNotification.ledOffMS)
              .setOngoing((baseNotification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
              .setOnlyAlertOnce((baseNotification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
              .setAutoCancel((baseNotification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
              .setDefaults(baseNotification.defaults)
              .setContentTitle(notificationBuilder.contentTitle)
              .setContentText(notificationBuilder.contentText)
              .setContentInfo(null)
              .setContentIntent(notificationBuilder.contentIntent)
              .setDeleteIntent(baseNotification.deleteIntent)
              .setFullScreenIntent(null, (baseNotification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
              .setNumber(0)
              .setProgress(0, 0, false);
      IconCompat builderLargeIcon = notificationBuilder.largeIcon;
      builder.setLargeIcon(builderLargeIcon == null ? null : ThemeUtils.toIcon(builderLargeIcon, context));
      builder.setSubText(null).setUsesChronometer(false).setPriority(0);

      ArrayList<NotificationAction> actions = notificationBuilder.actions;
      // Each action's icon is created from its resource id the first time it is needed and cached
      // on the action. The compat extras keys are then added before the action is attached.
      for (int actionIndex = 0, actionCount = actions.size(); actionIndex < actionCount; actionIndex++) {
         NotificationAction action = actions.get(actionIndex);
         IconCompat actionIcon = action.icon;
         if (actionIcon == null) {
            int iconResId = action.iconResId;
            if (iconResId != 0) {
               actionIcon = IconCompat.createWithResource(null, "", iconResId);
               action.icon = actionIcon;
            }
         }
         Icon icon = actionIcon != null ? ThemeUtils.toIcon(actionIcon, null) : null;
         Notification.Action.Builder actionBuilder = new Notification.Action.Builder(icon, action.title, action.actionIntent);
         // A new Bundle built from the action's extras, so the keys put below stay out of the
         // action's own bundle.
         Bundle actionExtras = new Bundle(action.extras);
         actionExtras.putBoolean("android.support.allowGeneratedReplies", true);
         actionBuilder.setAllowGeneratedReplies(true);
         actionExtras.putInt("android.support.action.semanticAction", 0);
         int sdk = Build.VERSION.SDK_INT;
         // Each helper is called only on the API level that has the matching builder method.
         if (sdk >= 28) {
            NotificationApi28.setSemanticAction(actionBuilder);
         }
         if (sdk >= 29) {
            NotificationApi29.setContextual(actionBuilder);
         }
         if (sdk >= 31) {
            NotificationApi31.setAuthenticationRequired(actionBuilder);
         }
         actionExtras.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface);
         actionBuilder.addExtras(actionExtras);
         builder.addAction(actionBuilder.build());
      }

      Bundle builderExtras = notificationBuilder.extras;
      if (builderExtras != null) {
         compatExtras.putAll(builderExtras);
      }
      builder.setShowWhen(notificationBuilder.showWhen);
      builder.setLocalOnly(false);
      builder.setGroup(null);
      builder.setSortKey(null);
      builder.setGroupSummary(false);
      builder.setCategory(null);
      builder.setColor(0);
      // publicVisibility is true by this point, so the notification is always public.
      builder.setVisibility(notificationBuilder.publicVisibility ? Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_PRIVATE);
      builder.setPublicVersion(null);
      builder.setSound(baseNotification.sound, baseNotification.audioAttributes);

      // Before API 28 the platform has no Person objects, so each person becomes a string: its
      // uri, or "name:" plus its name (for example "name:Ann"), or an empty string. These are
      // merged with people through an ArraySet, which drops duplicates.
      if (Build.VERSION.SDK_INT < 28) {
         // Before API 28 persons are passed as "people" strings
         ArrayList<String> personUris;
         if (persons == null) {
            personUris = null;
         } else {
            personUris = new ArrayList<>(persons.size());
            for (int i = 0, size = persons.size(); i < size; i++) {
               Person person = persons.get(i);
               CharSequence personName = person.name;
               String personUri = person.uri;
               if (personUri == null) {
                  if (personName != null) {
                     personUri = "name:" + personName;
                  } else {
                     personUri = "";
                  }
               }
               personUris.add(personUri);
            }
         }
         if (personUris != null) {
            if (people == null) {
               people = personUris;
            } else {
               ArraySet<String> merged = new ArraySet<>(people.size() + personUris.size());
               merged.addAll(personUris);
               merged.addAll(people);
               people = new ArrayList<>(merged);
            }
         }
      }
      if (people != null && !people.isEmpty()) {
         for (int i = 0, size = people.size(); i < size; i++) {
            builder.addPerson(people.get(i));
         }
      }

      // Invisible actions are stored as numbered bundles ("0", "1", …) under invisible_actions in
      // the car extensions, in both the builder extras and a separate copy.
      if (invisibleActions.size() > 0) {
         Bundle extras = notificationBuilder.extras;
         if (extras == null) {
            extras = new Bundle();
            notificationBuilder.extras = extras;
         }
         Bundle carExtensions = extras.getBundle("android.car.EXTENSIONS");
         if (carExtensions == null) {
            carExtensions = new Bundle();
         }
         Bundle carExtensionsCopy = new Bundle(carExtensions);
         Bundle invisibleActionsBundle = new Bundle();
         for (int i = 0; i < invisibleActions.size(); i++) {
            String key = Integer.toString(i);
            NotificationAction action = invisibleActions.get(i);
            Bundle actionBundle = new Bundle();
            IconCompat actionIcon = action.icon;
            if (actionIcon == null) {
               int iconResId = action.iconResId;
               if (iconResId != 0) {
                  actionIcon = IconCompat.createWithResource(null, "", iconResId);
                  action.icon = actionIcon;
               }
            }
            actionBundle.putInt("icon", actionIcon != null ? actionIcon.getResId() : 0);
            actionBundle.putCharSequence("title", action.title);
            actionBundle.putParcelable("actionIntent", action.actionIntent);
            Bundle actionExtras = new Bundle(action.extras);
            actionExtras.putBoolean("android.support.allowGeneratedReplies", true);
            actionBundle.putBundle("extras", actionExtras);
            actionBundle.putParcelableArray("remoteInputs", null);
            actionBundle.putBoolean("showsUserInterface", action.showsUserInterface);
            actionBundle.putInt("semanticAction", 0);
            invisibleActionsBundle.putBundle(key, actionBundle);
         }
         carExtensions.putBundle("invisible_actions", invisibleActionsBundle);
         carExtensionsCopy.putBundle("invisible_actions", invisibleActionsBundle);
         Bundle targetExtras = notificationBuilder.extras;
         if (targetExtras == null) {
            targetExtras = new Bundle();
            notificationBuilder.extras = targetExtras;
         }
         targetExtras.putBundle("android.car.EXTENSIONS", carExtensions);
         compatExtras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
      }
      builder.setExtras(notificationBuilder.extras);
      builder.setRemoteInputHistory((CharSequence[]) null);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         builder.setBadgeIconType(0);
         builder.setSettingsText(null);
         builder.setShortcutId(null);
         builder.setTimeoutAfter(0L);
         builder.setGroupAlertBehavior(0);
         // On O and later, sound, lights and vibration come from the channel, so the
         // per-notification values are cleared.
         if (!TextUtils.isEmpty(channelId)) {
            builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
         }
      }
      if (Build.VERSION.SDK_INT >= 28) {
         // From API 28, persons are added as platform Person objects instead of strings.
         for (int i = 0, size = persons.size(); i < size; i++) {
            NotificationApi28.addPerson(builder, NotificationApi28.toAndroidPerson(persons.get(i)));
         }
      }
      if (Build.VERSION.SDK_INT >= 29) {
         NotificationApi29.setAllowSystemGeneratedContextualActions(builder, notificationBuilder.allowSystemGeneratedContextualActions);
         NotificationApi29.clearBubbleMetadata(builder);
      }
      if (Build.VERSION.SDK_INT >= 36) {
         NotificationApi36.applyApi36Options(builder);
      }
      // The style is always set above, so the media style is applied with the compact indices and
      // session token. From API 34 it is first given remote playback info.
      ValueHolder style = notificationBuilder.style;
      if (style != null) {
         if (Build.VERSION.SDK_INT >= 34) {
            MediaStyleHelper.setMediaStyle(builder,
                    MediaStyleHelper.fillInMediaStyle(
                            MediaStyleApi34.setRemotePlaybackInfo(MediaStyleHelper.createMediaStyle(), null, 0, null, Boolean.FALSE),
                            (int[]) style.first, (MediaSessionCompat.Token) style.second));
         } else {
            MediaStyleHelper.setMediaStyle(builder,
                    MediaStyleHelper.fillInMediaStyle(MediaStyleHelper.createMediaStyle(),
                            (int[]) style.first, (MediaSessionCompat.Token) style.second));
         }
      }
      Notification notification;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         notification = builder.build();
      } else {
         notification = builder.build();
      }
      return notification;
   }

   /**
    * Posts a new task on each call, 150 ms later on the main thread, with no removal of earlier
    * pending tasks, so rapid calls queue several updates.
    */
   public final void scheduleNotificationUpdate(){
      final DelayedPauseTask task = new DelayedPauseTask(this, (byte) 0);

      handler.postDelayed(task, 150L);
   }

   /**
    * Returns without doing anything while no controller exists. The setup runs only when not
    * started, except on one manufacturer, where it repeats on every call. The callback is
    * registered before the build. The receiver, startForeground and the started flag happen only
    * when a notification was actually built.
    */
   public final void startNotification() {
      if (FPService.controllerHolder == null) {
         return ;
      }
      MediaControllerCompat mediaController = (MediaControllerCompat) FPService.controllerHolder.first;
      if (!started || Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("huawei")) {
         metadata = mediaController.getMetadata();
         playbackState = mediaController.getPlaybackState();
         Log.d("TeldeFen", "not mStarted OR Huawei");
         mediaController.registerCallback(sessionCallback);
         Notification notification = buildNotification(FPService.coverBitmap);
         if (notification != null) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_SHUTDOWN);
            ContextCompat.registerReceiver(service.getApplicationContext(), this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            service.startForeground(NOTIFICATION_ID, notification);
            Log.d("TeldeFen", "NotificationMgr: Started Foreground");
            started = true;
         }
         else {
            Log.d("TeldeFen","Notification is null");
         }
      }
   }

   /**
    * Clears started first so callbacks arriving during teardown see the stopped state.
    * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, and
    * that exception is swallowed here. stopForeground(true) also removes the notification.
    */
   public final void stopNotification() {
      Log.d("TeldeFen", "Stopping Notification ..." + started);
      started = false;
      MediaControllerCompat mediaController = FPService.controllerHolder != null
              ? (MediaControllerCompat) FPService.controllerHolder.first : null;
      if (mediaController != null) {
         mediaController.unregisterCallback(sessionCallback);
      }
      try {
         notificationManager.cancel(NOTIFICATION_ID);
         service.getApplicationContext().unregisterReceiver(this);
      }
      catch (IllegalArgumentException e) {
      }
      if(service != null) {
         service.stopForeground(true);
      }
      // On one manufacturer the notification is cancelled a second time after leaving the
      // foreground.
      if (Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("huawei")) {
         try {
            notificationManager.cancel(NOTIFICATION_ID);
         }
         catch (IllegalArgumentException e) {
            Log.d("TeldeFen", "IllegalArgumentException in MNM ");
         }
      }
   }

   /**
    * Null-safe comparison: going from null to a token counts as a change, and an equal token
    * changes nothing. On a change the callback is moved off the controller, and transport controls
    * are fetched again for a non-null token. The callback is re-registered only while started.
    */
   public final void updateSessionToken() {
      MediaSessionCompat.Token freshToken = service.getSessionToken();
      if(sessionToken == null ? freshToken != null : !sessionToken.equals(freshToken)) {
         if (FPService.controllerHolder != null) {
            ((MediaControllerCompat) FPService.controllerHolder.first).unregisterCallback(sessionCallback);
         }
         sessionToken = freshToken;
         Log.d("TeldeFen", "New session token setup");
         if (sessionToken != null) {
            transportControls = ((MediaControllerCompat) FPService.controllerHolder.first).getTransportControls();
            if (started) {
               ((MediaControllerCompat) FPService.controllerHolder.first).registerCallback(sessionCallback);
            }
         }
      }
   }

   /**
    * Each transport case sends its command and then schedules a rebuild 150 ms later, giving the
    * session time to publish the new state.
    */
   @Override public final void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      Log.d("TeldeFen", LogHelper.concat("Received intent with action ", action));
      switch (action) {
         case "com.teldefen.stop_cast":
            break;
         case "com.teldefen.play":
            transportControls.play();
            scheduleNotificationUpdate();
            break;
         case "com.teldefen.pause":
            transportControls.pause();
            scheduleNotificationUpdate();
            break;
         case "com.teldefen.next":
            transportControls.skipToNext();
            scheduleNotificationUpdate();
            break;
         case "com.teldefen.prev":
            transportControls.skipToPrevious();
            scheduleNotificationUpdate();
            break;
         // Shutdown points the widget's play button at a start-and-play broadcast, stops and
         // discards the player, and removes the notification before releasing resources and
         // stopping the service. Failures in that last step are only logged.
         case ACTION_SHUTDOWN:
            Intent playButtonWidgetIntent = new Intent(service, FPWidgetProvider41reg.class);
            playButtonWidgetIntent.setAction("com.teldefen.widget.START_FP_AND_PLAY");

            PendingIntent destroyPendingPlayIntent = PendingIntent.getBroadcast(service,
                    0, playButtonWidgetIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            FPService.widgetViews.setOnClickPendingIntent(ViewIds.play_button, destroyPendingPlayIntent);
            FPService.appWidgetManager.updateAppWidget(FPService.widgetIds, FPService.widgetViews);
            if (FPService.crossfadePlayer != null){
               if (FPService.crossfadePlayer.playing) {
                  Log.d("TeldeFen", "MNM: stop on shutdown");
                  FPService.crossfadePlayer.stopPlayback(true);
                  TeldeFen.service.setStopped(true);
               }
               FPService.crossfadePlayer.reset();
               FPService.crossfadePlayer = null;
            }
            stopNotification();
            try {
               TeldeFen.service.releaseResources();
               Log.d("TeldeFen", "Action Shutdown: release resources" );
               TeldeFen.service.stopService(new Intent(service.getApplicationContext(), FPService.class));
               Log.d("TeldeFen", "STOPSELF - MediaNMgr" );
            }
            catch (Exception e) {
               TeldeFen.logDebug(e.getMessage());
            }
            break;
         default:
            Log.d("TeldeFen","Unknown intent ignored. ");
      }
   }

   /**
    * Initialized before the constructor body runs, so updateSessionToken in the constructor can
    * already register or unregister it.
    */
   public final SessionCallback sessionCallback = new SessionCallback(this);
}
