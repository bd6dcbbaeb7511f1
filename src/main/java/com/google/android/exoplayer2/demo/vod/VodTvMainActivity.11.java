package com.google.android.exoplayer2.demo.vod;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.commonClass.vodGroup;
import com.google.android.exoplayer2.demo.commonClass.vodItem;
import com.google.android.exoplayer2.demo.menu.menuCommonView;
import java.util.ArrayList;
import java.util.List;

public class VodTvMainActivity extends Activity implements menuCommonView.OnMenuCommonViewClick, ConstantUtil {
    private Uri PrgUrl;
    private String screenshotUri = null;
    private int totalItems = 0;
    private String tmdbId = null;
    private int cPosition = 0;
    private int sIndex = 0;

    /**
     * Groups of VOD entries. sIndex selects the group and cPosition the entry within its item
     * list.
     */
    private List<vodGroup> allVodData = new ArrayList<vodGroup>();
    /**
     * Resolved season or episode listing for the selected entry. It is cleared on each resolve and
     * may be replaced by the runnable's ChannelData list.
     */
    private List<vodGroup> vodOrSeasonData = new ArrayList<vodGroup>();

    // Background task that works out which playback target or season listing applies to the
    // selected VOD entry, depending on the server version and the entry's protocol, and then
    // posts the matching message to the handler.
    private class getSVodSeasonDataRunnable implements Runnable {
        /**
         * This is a field, not a local, so repeated run() calls on one instance append to what
         * earlier runs collected.
         */
        List<vodGroup> ChannelData = new ArrayList<vodGroup>();

        @Override
        public void run() {

            // sIndex and cPosition must index an existing group and entry. This read is outside
            // every try, so a bad index throws and ends run() before any message is posted.
            vodItem mVodItem = allVodData.get(sIndex).item.get(cPosition);

            // tmdbId is stored before any branching, so it is set even when a later step throws or
            // posts nothing.
            tmdbId = mVodItem.imdbId;
            String other = null;
            String protocol = null;
            int series_num = 0;
            int pageSize = 0;
            if (Xtv.serverVersion.equals("5.1.1")) {
                // A positive series_num marks a series. Message 10 is posted without PrgUrl being
                // changed.
                if (allVodData.get(sIndex).item.get(cPosition).series_num > 0) {
                    Xtv.isSeason = true;
                    handler.sendEmptyMessage(10);
                } else {
                    try {
                        Xtv.isSeason = false;
                        // With no uri and an empty cmd, nothing is posted, and the handler is not
                        // notified for this selection.
                        if (allVodData.get(sIndex).item.get(cPosition).uri == null) {
                            if (!TextUtils.isEmpty(allVodData.get(sIndex).item.get(cPosition).cmd)) {
                                // PrgUrl is written before the message is posted so the handler
                                // sees the new value. For example, move_id 42 gives
                                // "/media/42.mpg", posted as message 11. A ready uri is posted as
                                // message 10 instead.
                                PrgUrl = Uri.parse("/media/" + allVodData.get(sIndex).item.get(cPosition).move_id + ".mpg");
                                handler.sendEmptyMessage(11);
                            }
                        } else {
                            PrgUrl = allVodData.get(sIndex).item.get(cPosition).uri;
                            handler.sendEmptyMessage(10);
                        }
                    } catch (Exception e) {

                    }
                }
            } else if (Xtv.serverVersion.equals("stalker_v3")) {
                if (allVodData.get(sIndex).item.get(cPosition).is_season) {
                    Xtv.isSeason = true;

                    // The season listing is fetched on this thread before message 10 is posted.
                    // PrgUrl is not changed in this branch.
                    Xtv.seasonData = getSeasonPageDataV3(allVodData.get(sIndex).item.get(cPosition).move_id);


                } else {
                    Xtv.isSeason = false;
                }
                handler.sendEmptyMessage(10);

            } else if (Xtv.serverVersion.equals("stalker_new")) {
                other = allVodData.get(sIndex).item.get(cPosition).other;
                protocol = allVodData.get(sIndex).item.get(cPosition).protocol;
                series_num = allVodData.get(sIndex).item.get(cPosition).series_num;
                // other and protocol are read without null checks and outside any try, so a null
                // value here throws and no message is posted.
                if (other.equals("0") && series_num > 0) {
                    // This rewrites the shared serverVersion, so every later run takes the "5.1.1"
                    // branch for all entries, not only for this one.
                    Xtv.serverVersion = "5.1.1";
                    Xtv.isSeason = true;

                    handler.sendEmptyMessage(10);

                } else if (protocol.contains("customxxx")) {
                    if (other.equals("1")) {
                        try {
                            // seasonData is emptied before the fetch, so if getSeasonPageDataS
                            // throws, seasonData is left as "" rather than holding the previous
                            // entry's data.
                            Xtv.seasonData = "";
                            Xtv.seasonData = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", 1);
                            pageSize = addSeasonPageListS(ChannelData, Xtv.seasonData);

                            // The page array is reset first so a single-page listing does not keep
                            // pages left over from the previous entry. Page 1 goes to seasonData
                            // and pages 2..pageSize go to index j-2. For example, pageSize 3 gives
                            // an array of length 2 holding pages 2 and 3.
                            Xtv.seasonDataPageArr = new String[0];
                            if (pageSize > 1) {
                                Xtv.seasonDataPageArr = new String[pageSize - 1];
                                for (int j = 2; j <= pageSize; j++) {
                                    Xtv.seasonDataPageArr[j - 2] = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", j);
                                    addSeasonPageListS(ChannelData, Xtv.seasonDataPageArr[j - 2]);
                                }
                            }
                            // vodOrSeasonData stays empty unless totalItems is positive. Otherwise
                            // it becomes the same list object as ChannelData, so a later clear()
                            // empties ChannelData too.
                            vodOrSeasonData.clear();
                            if (totalItems > 0) {
                                // Only items of the first group receive the parent entry's
                                // screenshotUri. Items in later groups keep their own value.
                                for (int j = 0; j < ChannelData.get(0).item.size(); j++) {
                                    ChannelData.get(0).item.get(j).screenshotUri = allVodData.get(sIndex).item.get(cPosition).screenshotUri;
                                }
                                vodOrSeasonData = ChannelData;
                            }
                            Xtv.isSeason = true;
                            handler.sendEmptyMessage(10);

                        } catch (Exception e) {

                        }
                    } else {
                        try {
                            Xtv.isSeason = false;
                            if (allVodData.get(sIndex).item.get(cPosition).uri == null) {
                                if (!TextUtils.isEmpty(allVodData.get(sIndex).item.get(cPosition).cmd)) {
                                    PrgUrl = Uri.parse("/media/" + allVodData.get(sIndex).item.get(cPosition).move_id + ".mpg");
                                    handler.sendEmptyMessage(11);
                                }
                            } else {
                                PrgUrl = allVodData.get(sIndex).item.get(cPosition).uri;
                                handler.sendEmptyMessage(10);
                            }
                        } catch (Exception e) {

                        }
                    }

                } else if (protocol.contains("http")) {
                    if (other.equals("1")) {
                        Xtv.isSeason = true;
                        handler.sendEmptyMessage(10);
                    } else {
                        try {
                            Xtv.isSeason = false;
                            if (allVodData.get(sIndex).item.get(cPosition).uri == null) {
                                if (!TextUtils.isEmpty(allVodData.get(sIndex).item.get(cPosition).cmd)) {
                                    PrgUrl = Uri.parse("/media/" + allVodData.get(sIndex).item.get(cPosition).move_id + ".mpg");
                                    handler.sendEmptyMessage(11);
                                }
                            } else {
                                PrgUrl = allVodData.get(sIndex).item.get(cPosition).uri;
                                handler.sendEmptyMessage(10);
                            }
                        } catch (Exception e) {

                        }
                    }
                } else {
                    Xtv.seasonData = "";
                    Xtv.seasonData = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", 1);
                    pageSize = addSeasonPageListS(ChannelData, Xtv.seasonData);

                    Xtv.seasonDataPageArr = new String[0];
                    if (pageSize > 1) {
                        Xtv.seasonDataPageArr = new String[pageSize - 1];
                        for (int j = 2; j <= pageSize; j++) {
                            Xtv.seasonDataPageArr[j - 2] = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", j);
                            addSeasonPageListS(ChannelData, Xtv.seasonDataPageArr[j - 2]);
                        }
                    }
                    vodOrSeasonData.clear();
                    if (totalItems > 0) {
                        for (int j = 0; j < ChannelData.get(0).item.size(); j++) {
                            ChannelData.get(0).item.get(j).screenshotUri = allVodData.get(sIndex).item.get(cPosition).screenshotUri;
                        }
                        vodOrSeasonData = ChannelData;
                    }

                    if (other.equals("1")) {
                        Xtv.isSeason = true;
                        handler.sendEmptyMessage(10);
                    } else {
                        try {
                            // If no season data came back and the protocol lacks "custom", nothing
                            // is posted.
                            if (vodOrSeasonData.size() == 0) {
                                if (protocol.contains("custom")) {
                                    Xtv.isSeason = false;
                                    if (allVodData.get(sIndex).item.get(cPosition).uri == null) {
                                        if (!TextUtils.isEmpty(allVodData.get(sIndex).item.get(cPosition).cmd)) {
                                            PrgUrl = Uri.parse("/media/" + allVodData.get(sIndex).item.get(cPosition).move_id + ".mpg");
                                            handler.sendEmptyMessage(11);
                                        }
                                    } else {
                                        PrgUrl = allVodData.get(sIndex).item.get(cPosition).uri;
                                        handler.sendEmptyMessage(10);
                                    }
                                }
                            } else {
                                Xtv.isSeason = false;
                                // The first item of the first group is the playback target for a
                                // non-series entry.
                                String tmpLinkType = vodOrSeasonData.get(0).item.get(0).tmpLinkType;
                                // These link types play through a path built from season_id,
                                // posted as message 11. For example, season_id 7 gives
                                // "/media/file_7.mpg". The set of link types differs per branch:
                                // here it includes edgecast_auth.
                                if (tmpLinkType.equalsIgnoreCase("flussonic") || tmpLinkType.equalsIgnoreCase("nimble") || tmpLinkType.equalsIgnoreCase("edgecast_auth")) {
                                    PrgUrl = Uri.parse("/media/file_" + vodOrSeasonData.get(0).item.get(0).season_id + ".mpg");
                                    handler.sendEmptyMessage(11);
                                } else {
                                    if (vodOrSeasonData.get(0).item.get(0).uri == null) {
                                        if (!TextUtils.isEmpty(vodOrSeasonData.get(0).item.get(0).cmd)) {
                                            // cmd is parsed as the URI itself here, unlike the
                                            // move_id-based path used for the selected entry.
                                            PrgUrl = Uri.parse(vodOrSeasonData.get(0).item.get(0).cmd);
                                            handler.sendEmptyMessage(11);
                                        }
                                    } else {
                                        PrgUrl = vodOrSeasonData.get(0).item.get(0).uri;
                                        handler.sendEmptyMessage(10);
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            } else if (Xtv.serverVersion.equals("stalker_new_mag")) {
                other = allVodData.get(sIndex).item.get(cPosition).other;
                protocol = allVodData.get(sIndex).item.get(cPosition).protocol;

                Xtv.seasonData = "";
                Xtv.seasonData = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", 1);
                pageSize = addSeasonPageListS(ChannelData, Xtv.seasonData);

                Xtv.seasonDataPageArr = new String[0];
                if (pageSize > 1) {
                    Xtv.seasonDataPageArr = new String[pageSize - 1];
                    for (int j = 2; j <= pageSize; j++) {
                        Xtv.seasonDataPageArr[j - 2] = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", j);
                        addSeasonPageListS(ChannelData, Xtv.seasonDataPageArr[j - 2]);
                    }
                }
                vodOrSeasonData.clear();
                if (totalItems > 0) {
                    for (int j = 0; j < ChannelData.get(0).item.size(); j++) {
                        ChannelData.get(0).item.get(j).screenshotUri = allVodData.get(sIndex).item.get(cPosition).screenshotUri;
                    }
                    vodOrSeasonData = ChannelData;
                }

                if (other.equals("1")) {
                    Xtv.isSeason = true;
                    handler.sendEmptyMessage(10);
                } else {
                    try {
                        Xtv.isSeason = false;
                        // If vodOrSeasonData is empty, get(0) throws, the empty catch absorbs it,
                        // and no message is posted.
                        String tmpLinkType = vodOrSeasonData.get(0).item.get(0).tmpLinkType;
                        // This branch includes nginx in place of edgecast_auth.
                        if (tmpLinkType.equalsIgnoreCase("flussonic") || tmpLinkType.equalsIgnoreCase("nimble") || tmpLinkType.equalsIgnoreCase("nginx")) {
                            PrgUrl = Uri.parse("/media/file_" + vodOrSeasonData.get(0).item.get(0).season_id + ".mpg");
                            handler.sendEmptyMessage(11);
                        } else {
                            if (vodOrSeasonData.get(0).item.get(0).uri == null) {
                                if (!TextUtils.isEmpty(vodOrSeasonData.get(0).item.get(0).cmd)) {
                                    PrgUrl = Uri.parse(vodOrSeasonData.get(0).item.get(0).cmd);
                                    handler.sendEmptyMessage(11);
                                }
                            } else {
                                PrgUrl = vodOrSeasonData.get(0).item.get(0).uri;
                                handler.sendEmptyMessage(10);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            } else {
                other = allVodData.get(sIndex).item.get(cPosition).other;
                protocol = allVodData.get(sIndex).item.get(cPosition).protocol;
                // "custom" matches more than "customxxx", so in this branch any protocol
                // containing "custom" is handled here, before the "http" test.
                if (protocol.contains("custom")) {
                    if (other.equals("1")) {
                        try {
                            Xtv.seasonData = "";
                            Xtv.seasonData = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", 1);
                            pageSize = addSeasonPageListS(ChannelData, Xtv.seasonData);

                            Xtv.seasonDataPageArr = new String[0];
                            if (pageSize > 1) {
                                Xtv.seasonDataPageArr = new String[pageSize - 1];
                                for (int j = 2; j <= pageSize; j++) {
                                    Xtv.seasonDataPageArr[j - 2] = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", j);
                                    addSeasonPageListS(ChannelData, Xtv.seasonDataPageArr[j - 2]);
                                }
                            }
                            vodOrSeasonData.clear();
                            if (totalItems > 0) {
                                for (int j = 0; j < ChannelData.get(0).item.size(); j++) {
                                    ChannelData.get(0).item.get(j).screenshotUri = allVodData.get(sIndex).item.get(cPosition).screenshotUri;
                                }
                                vodOrSeasonData = ChannelData;
                            }
                            Xtv.isSeason = true;
                            handler.sendEmptyMessage(10);
                        } catch (Exception e) {

                        }
                    } else {
                        try {
                            Xtv.isSeason = false;
                            if (allVodData.get(sIndex).item.get(cPosition).uri == null) {
                                if (!TextUtils.isEmpty(allVodData.get(sIndex).item.get(cPosition).cmd)) {
                                    PrgUrl = Uri.parse("/media/" + allVodData.get(sIndex).item.get(cPosition).move_id + ".mpg");
                                    handler.sendEmptyMessage(11);
                                }
                            } else {
                                PrgUrl = allVodData.get(sIndex).item.get(cPosition).uri;
                                handler.sendEmptyMessage(10);
                            }
                        } catch (Exception e) {

                        }
                    }

                } else if (protocol.contains("http")) {
                    if (other.equals("1")) {
                        Xtv.isSeason = true;
                        handler.sendEmptyMessage(10);
                    } else {
                        try {
                            Xtv.isSeason = false;
                            if (allVodData.get(sIndex).item.get(cPosition).uri == null) {
                                if (!TextUtils.isEmpty(allVodData.get(sIndex).item.get(cPosition).cmd)) {
                                    PrgUrl = Uri.parse("/media/" + allVodData.get(sIndex).item.get(cPosition).move_id + ".mpg");
                                    handler.sendEmptyMessage(11);
                                }
                            } else {
                                PrgUrl = allVodData.get(sIndex).item.get(cPosition).uri;
                                handler.sendEmptyMessage(10);
                            }
                        } catch (Exception e) {

                        }
                    }
                } else {
                    Xtv.seasonData = "";
                    Xtv.seasonData = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", 1);
                    pageSize = addSeasonPageListS(ChannelData, Xtv.seasonData);

                    Xtv.seasonDataPageArr = new String[0];
                    if (pageSize > 1) {
                        Xtv.seasonDataPageArr = new String[pageSize - 1];
                        for (int j = 2; j <= pageSize; j++) {
                            Xtv.seasonDataPageArr[j - 2] = getSeasonPageDataS(allVodData.get(sIndex).id, allVodData.get(sIndex).item.get(cPosition).move_id, "", j);
                            addSeasonPageListS(ChannelData, Xtv.seasonDataPageArr[j - 2]);
                        }
                    }
                    vodOrSeasonData.clear();
                    if (totalItems > 0) {
                        for (int j = 0; j < ChannelData.get(0).item.size(); j++) {
                            ChannelData.get(0).item.get(j).screenshotUri = allVodData.get(sIndex).item.get(cPosition).screenshotUri;
                        }
                        vodOrSeasonData = ChannelData;
                    }

                    // Series entries post message 10 only after all pages have been fetched, so
                    // the handler sees the complete seasonData and seasonDataPageArr.
                    if (other.equals("1")) {
                        Xtv.isSeason = true;
                        handler.sendEmptyMessage(10);
                    } else {
                        try {
                            Xtv.isSeason = false;
                            String tmpLinkType = vodOrSeasonData.get(0).item.get(0).tmpLinkType;
                            // Only flussonic and nimble use the season_id path in this branch.
                            // Other link types fall through to uri or cmd.
                            if (tmpLinkType.equalsIgnoreCase("flussonic") || tmpLinkType.equalsIgnoreCase("nimble")) {
                                PrgUrl = Uri.parse("/media/file_" + vodOrSeasonData.get(0).item.get(0).season_id + ".mpg");
                                handler.sendEmptyMessage(11);
                            } else {
                                if (vodOrSeasonData.get(0).item.get(0).uri == null) {
                                    if (!TextUtils.isEmpty(vodOrSeasonData.get(0).item.get(0).cmd)) {
                                        PrgUrl = Uri.parse(vodOrSeasonData.get(0).item.get(0).cmd);
                                        handler.sendEmptyMessage(11);
                                    }
                                } else {
                                    PrgUrl = vodOrSeasonData.get(0).item.get(0).uri;
                                    handler.sendEmptyMessage(10);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
    }
}
