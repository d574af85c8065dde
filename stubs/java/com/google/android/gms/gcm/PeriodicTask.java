// Stand-in for GCM Network Manager's PeriodicTask (play-services-gcm, not served here), written for this app.
package com.google.android.gms.gcm;

/**
 * A task run again every period. The stand-in keeps the period; the other settings are accepted
 * and ignored.
 */
public class PeriodicTask extends Task {
    private final long period;

    PeriodicTask(String serviceName, String tag, long period) {
        super(serviceName, tag);
        this.period = period;
    }

    /** The period in seconds. */
    public long getPeriod() {
        return period;
    }

    public static class Builder {
        private Class<? extends GcmTaskService> service;
        private String tag;
        private long period;

        public Builder() {
        }

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        /** Period in seconds. */
        public Builder setPeriod(long period) {
            this.period = period;
            return this;
        }

        /** Flex in seconds (ignored). */
        public Builder setFlex(long flex) {
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            return this;
        }

        public PeriodicTask build() {
            if (service == null || tag == null || period <= 0) {
                throw new IllegalArgumentException("service, tag and a positive period are required");
            }
            return new PeriodicTask(service.getName(), tag, period);
        }
    }
}
