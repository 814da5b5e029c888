package com.callavex.piano.features.songbook.sections;

/**
 * The layouts of a section: one for its item rows and, optionally, one for its header row.
 * Built with SectionParameters.builder().
 */
public final class SectionParameters {

    /**
     * Stands for "no layout"; a section whose header layout is NO_RESOURCE has no header row.
     */
    public static final int NO_RESOURCE = 0;

    private final int itemResourceId;
    private final int headerResourceId;

    /**
     * Private, so instances come only from build and always pass its check.
     */
    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getItemResourceId() {
        return itemResourceId;
    }

    public int getHeaderResourceId() {
        return headerResourceId;
    }

    public static final class Builder {

        /**
         * Both layouts start as NO_RESOURCE. A builder that sets only the item layout therefore
         * yields a section with no header row.
         */
        private int itemResourceId = NO_RESOURCE;
        private int headerResourceId = NO_RESOURCE;

        private Builder() {
        }

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        /**
         * @throws IllegalStateException when no item layout was given
         */
        public SectionParameters build() {
            // Only the item layout is required. A header of NO_RESOURCE is valid and means the
            // section has no header.
            if (itemResourceId == NO_RESOURCE) {
                throw new IllegalStateException("A section needs an item layout");
            }
            return new SectionParameters(this);
        }
    }
}
