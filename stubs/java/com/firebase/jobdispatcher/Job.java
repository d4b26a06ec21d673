// Stand-in for the Firebase JobDispatcher library's Job: the service to run and a tag.
package com.firebase.jobdispatcher;

public class Job {

    private final Class<? extends JobService> service;
    private final String tag;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
    }

    Class<? extends JobService> getService() {
        return service;
    }

    String getTag() {
        return tag;
    }

    public static class Builder {

        private Class<? extends JobService> service;
        private String tag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Only a missing service is rejected here, while the library's builder also rejects a null
         * tag.
         */
        public Job build() {
            if (service == null)
                throw new IllegalStateException("A job needs a service");
            return new Job(this);
        }
    }
}
