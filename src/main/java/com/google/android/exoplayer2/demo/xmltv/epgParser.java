/*
 * Reads an XMLTV stream with an Android pull parser that must open on a root tv tag, then walks
 * every element. Each channel element goes to parseChannel and each programme element goes to
 * parseProgram, and each helper consumes events up to its own end tag. parse then builds one
 * channelGroup per requested name, in the caller's order, and puts each program in the group whose
 * name equals its channel id. Programs that match no group are dropped. parseAllProgram does the
 * same scan but returns the programs as a flat list. Malformed XML and read errors are logged and
 * turned into a null result.
 */
package com.google.android.exoplayer2.demo.xmltv;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Parser for XMLTV output. */
public class epgParser {

    private static final String TAG = "epgParser";

    private static final String TAG_TV = "tv";
    private static final String TAG_CHANNEL = "channel";
    private static final String TAG_PROGRAM = "programme";
    private static final String TAG_TITLE = "title";
    private static final String TAG_DESC = "desc";
    private static final String TAG_DISPLAY_NAME = "display-name";
    private static final String ATTR_CHANNEL = "channel";
    private static final String ATTR_ID = "id";
    private static final String ATTR_START = "start";
    private static final String ATTR_STOP = "stop";
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
    private static final String ATTR_REPEAT_PROGRAMS = "repeat-programs";


    /** Exception thrown when parsing fails. */
    public static class XmlTvParseException extends Exception {
        public XmlTvParseException(String message) {
            super(message);
        }
    }

    /**
     * Creates a new pull parser on each call, so calls share no parser state. channelName lists
     * the wanted group names in output order.
     */
    public static List<channelGroup> parse(InputStream in,List<String> channelName) throws XmlTvParseException {
        return parse(in, Xml.newPullParser(),channelName);
    }

    /**
     * A null encoding lets the parser detect the encoding from the stream. An
     * IllegalArgumentException from a programme with no channel, start or stop attribute is not
     * caught here and reaches the caller.
     */
    private static List<channelGroup> parse(InputStream in, XmlPullParser parser,List<String> channelName) throws XmlTvParseException {
        try {
            parser.setInput(in, null);
            // Only the first event is checked, and the root name must be exactly tv. Inner tags
            // are matched ignoring case.
            if (parser.next() != XmlPullParser.START_TAG || !TAG_TV.equals(parser.getName())) {
                throw new XmlTvParseException("Input stream does not contain an XMLTV description");
            }
            return parseTvListings(parser,channelName);
        } catch (XmlPullParserException | IOException | ParseException e) {
            Log.w(TAG, e.getMessage());
            return null;
        }
    }

    private static List<channelGroup> parseTvListings(XmlPullParser parser,List<String> channelName)
            throws IOException, XmlPullParserException, ParseException {
        List<Channel> channelList = new ArrayList<>();
        List<Program> programList = new ArrayList<>();
        Log.e("TAG", "test parse channel and program: Start init");
        // Each pass advances one event. When a helper handles an element, the parser is left on
        // that element's end tag, so the next next() resumes after it.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG
                    && TAG_CHANNEL.equalsIgnoreCase(parser.getName())) {
                Channel channel = parseChannel(parser);
                if (channel != null) {
                    channelList.add(channel);
                }
            }            if (parser.getEventType() == XmlPullParser.START_TAG
                    && TAG_PROGRAM.equalsIgnoreCase(parser.getName())) {
                Program program = parseProgram(parser);
                if (program != null) {
                    programList.add(program);
                }
            }
        }
        Log.e("TAG", "test parse channel and program: Start init end");
        List<channelGroup> channelGroupList= new ArrayList<>();
        // A group is created for every requested name, even one no program matches, so empty
        // groups are returned. With duplicate names only the first of them gets programs, because
        // getGroup stops at its first match.
        for(int i=0;i<channelName.size();i++){
            channelGroupList.add(new channelGroup(channelName.get(i)));
        }
        // Matching is exact and case-sensitive, and each group keeps programs in document order.
        // For example, with names [a, b], a programme on channel b goes to the second group and
        // one on channel c is dropped.
        for (Program program : programList){
            channelGroup ch=getGroup(program.getChannelId(),channelGroupList);
            if(ch!=null){
                ch.program.add(program);
            }
        }
        Log.e("TAG", "test parse channel and program:select finish");
        return channelGroupList;
    }


    /**
     * Repeats the root check and scan of parse but reacts only to programme start tags. Channel
     * elements are passed over event by event. Returns every valid programme ungrouped, or null
     * after logging a parse or read error.
     */
    public static List<Program> parseAllProgram(InputStream in) throws XmlTvParseException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            if (parser.next() != XmlPullParser.START_TAG || !TAG_TV.equals(parser.getName())) {
                throw new XmlTvParseException("Input stream does not contain an XMLTV description");
            }
            List<Program> programList = new ArrayList<>();
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && TAG_PROGRAM.equalsIgnoreCase(parser.getName())) {
                    Program program = parseProgram(parser);
                    if (program != null) {
                        programList.add(program);
                    }
                }
            }
            return programList;
        } catch (XmlPullParserException | IOException | ParseException e) {
            Log.w(TAG, e.getMessage());
        }
        return null;
    }
    /**
     * Linear search that returns the first group whose name equals name, or null if none matches.
     * equals is called on name, so name must not be null.
     */
    private static channelGroup getGroup(String name,List<channelGroup> list){
        channelGroup ret=null;
        for(int i=0;i<list.size();i++){
            if(name.equals(list.get(i).channelName)){
                ret= list.get(i);
                break;
            }
        }
        return ret;
    }


    /**
     * Expects the parser on a channel start tag and reads its id attribute, matched ignoring case.
     * Returns null when the id or display name is missing or empty, and the caller then skips that
     * channel.
     */
    private static Channel parseChannel(XmlPullParser parser)
            throws IOException, XmlPullParserException, ParseException {
        String id = null;
        for (int i = 0; i < parser.getAttributeCount(); ++i) {
            String attr = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if (ATTR_ID.equalsIgnoreCase(attr)) {
                id = value;
            }
        }
        String displayName = null;
        loop:
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    // Only the first display-name is kept. nextText leaves the parser on the
                    // display-name end tag, which the END_TAG case passes over because that name
                    // is not channel.
                    if (TAG_DISPLAY_NAME.equalsIgnoreCase(parser.getName()) && displayName == null) {
                        displayName = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (TAG_CHANNEL.equalsIgnoreCase(parser.getName())) {
                        // The labelled break leaves the while loop, not just the switch.
                        break loop;
                    }
                    break;
                default:
                    // Do nothing.
            }
        }
        return (TextUtils.isEmpty(id) || TextUtils.isEmpty(displayName))
                ? null
                : new Channel.Builder().setDisplayName(displayName).setOriginalNetworkId(id).build();
    }

    /**
     * Expects the parser on a programme start tag and collects its channel, start and stop
     * attributes. It then reads title and desc text up to the programme end tag. A later title or
     * desc overwrites an earlier one, unlike display-name in parseChannel.
     */
    private static Program parseProgram(XmlPullParser parser)
            throws IOException, XmlPullParserException, ParseException {
        String channelId = null;
        String start = null;
        String end = null;
        for (int i = 0; i < parser.getAttributeCount(); ++i) {
            String attr = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if (ATTR_CHANNEL.equalsIgnoreCase(attr)) {
                channelId = value;
            } else if (ATTR_START.equalsIgnoreCase(attr)) {
                start = value;
            } else if (ATTR_STOP.equalsIgnoreCase(attr)) {
                end = value;
            }
        }
        String title = null;
        String description = null;
        loop:
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // name is taken before the switch. On a START_TAG it equals the getName() used in the
            // title test.
            String name = parser.getName();
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    if (TAG_TITLE.equalsIgnoreCase(parser.getName())) {
                        title = parser.nextText();
                    } else if (TAG_DESC.equalsIgnoreCase(name)) {
                        description = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (TAG_PROGRAM.equalsIgnoreCase(name)) {
                        break loop;
                    }
                    break;
                default:
                    // Do nothing.
                    break;
            }
        }
        // Missing attributes throw rather than return null, so one such programme aborts the whole
        // parse. Title and description may stay null.
        if (TextUtils.isEmpty(channelId) || start == null || end == null) {
            throw new IllegalArgumentException("channel, start, and end can not be null.");
        }
        // If the builder rejects the values with IllegalArgumentException, the programme is logged
        // and null is returned, so the caller skips it and the scan goes on. The log shows the
        // channel id's hash code, not the id itself.
        try {
            return new Program.Builder()
                    .setChannelId(channelId)
                    .setTitle(title)
                    .setDescription(description)
                    .setStartTimeUtcMillis(start)
                    .setEndTimeUtcMillis(end)
                    .build();
        } catch (IllegalArgumentException e) {
            // Log the invalid program and suppress it.
            Log.e(
                    TAG,
                    "Program not valid: Channel id: "
                            + channelId.hashCode()
                            + ", Title: "
                            + title
                            + ", Start time: "
                            + start
                            + ", End time: "
                            + end);
            return null;
        }
    }
}
