package com.google.android.exoplayer2.demo.xmltv;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** One XMLTV programme; start and stop arrive as XMLTV times ("20240305120000 +0000"). */
public class Program {
    private String channelId;
    private String title;
    private String description;
    private long startTimeUtcMillis;
    private long endTimeUtcMillis;

    public String getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getStartTimeUtcMillis() {
        return startTimeUtcMillis;
    }

    public long getEndTimeUtcMillis() {
        return endTimeUtcMillis;
    }

    public static class Builder {
        private final Program program = new Program();
        private String start;
        private String end;

        public Builder setChannelId(String channelId) {
            program.channelId = channelId;
            return this;
        }

        public Builder setTitle(String title) {
            program.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            program.description = description;
            return this;
        }

        public Builder setStartTimeUtcMillis(String start) {
            this.start = start;
            return this;
        }

        public Builder setEndTimeUtcMillis(String end) {
            this.end = end;
            return this;
        }

        /** Throws IllegalArgumentException for a time that is not in the XMLTV form. */
        public Program build() {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
            try {
                program.startTimeUtcMillis = format.parse(start.trim()).getTime();
                program.endTimeUtcMillis = format.parse(end.trim()).getTime();
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
            return program;
        }
    }
}
