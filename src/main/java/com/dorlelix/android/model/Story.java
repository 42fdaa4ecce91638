package com.dorlelix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parcelable model of a story. Every string and list field is non-null, which the constructor and
 * setters enforce; the boolean flags and several strings can be changed after construction.
 */
public final class Story implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild stories from a Parcel, so it must stay
     * public and named CREATOR.
     */
    public static final Parcelable.Creator<Story> CREATOR = new Creator();

    private List<String> colors;
    private List<String> options;
    private List<String> tags;
    private List<String> categories;
    private List<Variation> variations;

    private boolean cycle;
    private boolean exclusive;
    private boolean isFavorite;
    private boolean isPlaying;
    private boolean loop;
    private boolean premium;

    private String dateAdded;
    private String id;
    private String name;
    private String icon;
    private String description;
    private String duration;
    private String related;
    private String type;

    public Story() {
        // 524287 is 2^19 - 1, so all 19 bits are set and every field takes its default. A no-arg
        // Story therefore has empty strings and lists, premium true and every other flag false.
        this(null, null, null, null, null, null, null, null, false, false, false, false, null, null, null,
                null, null, false, false, 524287);
    }

    /**
     * The lists are stored as given, not copied; later changes by the caller show up in this
     * story, in equals and in hashCode.
     */
    public Story(String id, String name, List<String> colors, String icon, List<String> tags, List<String> categories,
                 List<Variation> variations, String related, boolean loop, boolean cycle, boolean premium,
                 boolean exclusive, String type, List<String> options, String duration, String description,
                 String dateAdded, boolean isFavorite, boolean isPlaying) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(colors, "colors");
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(tags, "tags");
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(variations, "variations");
        Intrinsics.checkNotNullParameter(related, "related");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(duration, "duration");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(dateAdded, "dateAdded");
        this.id = id;
        this.name = name;
        this.colors = colors;
        this.icon = icon;
        this.tags = tags;
        this.categories = categories;
        this.variations = variations;
        this.related = related;
        this.loop = loop;
        this.cycle = cycle;
        this.premium = premium;
        this.exclusive = exclusive;
        this.type = type;
        this.options = options;
        this.duration = duration;
        this.description = description;
        this.dateAdded = dateAdded;
        this.isFavorite = isFavorite;
        this.isPlaying = isPlaying;
    }

    // Each set bit in the mask replaces the matching argument with its default value.
    public Story(String id, String name, List colors, String icon, List tags, List categories, List variations,
                 String related, boolean loop, boolean cycle, boolean premium, boolean exclusive, String type,
                 List options, String duration, String description, String dateAdded, boolean isFavorite,
                 boolean isPlaying, int mask) {
        // The mask packs one default flag per parameter in declaration order, from 1 for id to
        // 262144 for isPlaying. Strings default to empty, lists to a fresh empty ArrayList and
        // booleans to false, except premium, which defaults to true.
        this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? new ArrayList() : colors,
                (mask & 8) != 0 ? "" : icon, (mask & 16) != 0 ? new ArrayList() : tags,
                (mask & 32) != 0 ? new ArrayList() : categories, (mask & 64) != 0 ? new ArrayList() : variations,
                (mask & 128) != 0 ? "" : related, (mask & 256) != 0 ? false : loop, (mask & 512) != 0 ? false : cycle,
                (mask & 1024) != 0 ? true : premium, (mask & 2048) != 0 ? false : exclusive,
                (mask & 4096) != 0 ? "" : type, (mask & 8192) != 0 ? new ArrayList() : options,
                (mask & 16384) != 0 ? "" : duration, (mask & 32768) != 0 ? "" : description,
                (mask & 65536) != 0 ? "" : dateAdded, (mask & 131072) != 0 ? false : isFavorite,
                (mask & 262144) != 0 ? false : isPlaying);
    }

    /**
     * This mask has the opposite sense to the constructor's: a set bit keeps the source story's
     * current value instead of the passed argument. Lists kept this way are the same instances as
     * in the source, so changing one changes both stories.
     */
    public static Story copy$default(Story story, String id, String name, List colors, String icon, List tags, List categories,
                                     List variations, String related, boolean loop, boolean cycle, boolean premium,
                                     boolean exclusive, String type, List options, String duration, String description,
                                     String dateAdded, boolean isFavorite, boolean isPlaying, int mask) {
        if ((mask & 1) != 0) {
            id = story.id;
        }
        if ((mask & 2) != 0) {
            name = story.name;
        }
        if ((mask & 4) != 0) {
            colors = story.colors;
        }
        if ((mask & 8) != 0) {
            icon = story.icon;
        }
        if ((mask & 16) != 0) {
            tags = story.tags;
        }
        if ((mask & 32) != 0) {
            categories = story.categories;
        }
        if ((mask & 64) != 0) {
            variations = story.variations;
        }
        if ((mask & 128) != 0) {
            related = story.related;
        }
        if ((mask & 256) != 0) {
            loop = story.loop;
        }
        if ((mask & 512) != 0) {
            cycle = story.cycle;
        }
        if ((mask & 1024) != 0) {
            premium = story.premium;
        }
        if ((mask & 2048) != 0) {
            exclusive = story.exclusive;
        }
        if ((mask & 4096) != 0) {
            type = story.type;
        }
        if ((mask & 8192) != 0) {
            options = story.options;
        }
        if ((mask & 16384) != 0) {
            duration = story.duration;
        }
        if ((mask & 32768) != 0) {
            description = story.description;
        }
        if ((mask & 65536) != 0) {
            dateAdded = story.dateAdded;
        }
        if ((mask & 131072) != 0) {
            isFavorite = story.isFavorite;
        }
        if ((mask & 262144) != 0) {
            isPlaying = story.isPlaying;
        }
        // These checks run after the substitution, so a null argument only fails when its bit is
        // clear.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(colors, "colors");
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(tags, "tags");
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(variations, "variations");
        Intrinsics.checkNotNullParameter(related, "related");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(duration, "duration");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(dateAdded, "dateAdded");
        return new Story(id, name, colors, icon, tags, categories, variations, related, loop, cycle, premium,
                exclusive, type, options, duration, description, dateAdded, isFavorite, isPlaying);
    }

    public final List<String> getColors() {
        return this.colors;
    }

    @Override
    public int describeContents() {
        // 0 reports that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Equality covers all 19 fields, so two stories with the same id differ when only isFavorite
     * or isPlaying differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Story)) {
            return false;
        }
        Story story = (Story) o;
        if (!Intrinsics.areEqual(this.id, story.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, story.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.colors, story.colors)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.icon, story.icon)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tags, story.tags)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categories, story.categories)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.variations, story.variations)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.related, story.related)) {
            return false;
        }
        if (this.loop != story.loop) {
            return false;
        }
        if (this.cycle != story.cycle) {
            return false;
        }
        if (this.premium != story.premium) {
            return false;
        }
        if (this.exclusive != story.exclusive) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, story.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.options, story.options)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.duration, story.duration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, story.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dateAdded, story.dateAdded)) {
            return false;
        }
        if (this.isFavorite != story.isFavorite) {
            return false;
        }
        return this.isPlaying == story.isPlaying;
    }

    public final String getDateAdded() {
        return this.dateAdded;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final List<String> getOptions() {
        return this.options;
    }

    // Clears every variation's selection and marks one chosen at random as selected (none without variations).
    public final Variation getSelectedVariation() {
        // Every variation is unselected first, so at most one is ever marked selected after the
        // call. Each call mutates the shared Variation objects and may pick a different one.
        for (Variation variation : this.variations) {
            variation.setSelected(false);
        }
        // The random pick below throws on an empty collection, so the empty case must return
        // before it.
        if (this.variations.isEmpty()) {
            return null;
        }
        Variation selected = CollectionsKt.random(this.variations, Random.Default);
        selected.setSelected(true);
        return selected;
    }

    public final String getRelated() {
        return this.related;
    }

    public final List<String> getTags() {
        return this.tags;
    }

    /**
     * Every field, including the mutable isFavorite and isPlaying flags, feeds the hash, in the
     * same order equals compares them. Calling a setter on a story held as a hash key or in a hash
     * set leaves it stored under a stale hash.
     */
    @Override
    public int hashCode() {
        int result = this.id.hashCode() * 31;
        result = CommonUtils.addHash(this.name, result, 31);
        result = (this.colors.hashCode() + result) * 31;
        result = CommonUtils.addHash(this.icon, result, 31);
        result = (this.tags.hashCode() + result) * 31;
        result = (this.categories.hashCode() + result) * 31;
        result = (this.variations.hashCode() + result) * 31;
        result = CommonUtils.addHash(this.related, result, 31);
        // Each boolean adds 1 or 0 before the next multiply by 31, so flipping one flag changes
        // the result.
        result = (result + (this.loop ? 1 : 0)) * 31;
        result = (result + (this.cycle ? 1 : 0)) * 31;
        result = (result + (this.premium ? 1 : 0)) * 31;
        result = (result + (this.exclusive ? 1 : 0)) * 31;
        result = CommonUtils.addHash(this.type, result, 31);
        result = (this.options.hashCode() + result) * 31;
        result = CommonUtils.addHash(this.duration, result, 31);
        result = CommonUtils.addHash(this.description, result, 31);
        result = CommonUtils.addHash(this.dateAdded, result, 31);
        result = (result + (this.isFavorite ? 1 : 0)) * 31;
        return result + (this.isPlaying ? 1 : 0);
    }

    public final boolean isFavorite() {
        return this.isFavorite;
    }

    public final void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public final void setDateAdded(String dateAdded) {
        // "<set-?>" is the parameter name shown in the exception message when null is passed. The
        // same applies to the other string setters.
        Intrinsics.checkNotNullParameter(dateAdded, "<set-?>");
        this.dateAdded = dateAdded;
    }

    public final void setDescription(String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.description = description;
    }

    public final void setDuration(String duration) {
        Intrinsics.checkNotNullParameter(duration, "<set-?>");
        this.duration = duration;
    }

    public final void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public final void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public final void setIcon(String icon) {
        Intrinsics.checkNotNullParameter(icon, "<set-?>");
        this.icon = icon;
    }

    public final void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setLoop(boolean loop) {
        this.loop = loop;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setPremium(boolean premium) {
        this.premium = premium;
    }

    public final void setRelated(String related) {
        Intrinsics.checkNotNullParameter(related, "<set-?>");
        this.related = related;
    }

    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    @Override
    public String toString() {
        // Only id, name and tags are printed; the other fields are left out of the text.
        StringBuilder builder = CommonUtils.fromString("Story(id='");
        builder.append(this.id);
        builder.append("', name='");
        builder.append(this.name);
        builder.append("', tags=");
        builder.append(this.tags);
        builder.append(')');
        return builder.toString();
    }

    public final List<Variation> getVariations() {
        return this.variations;
    }

    /**
     * The write order here must match the read order in Creator.createFromParcel exactly, because
     * the parcel carries no field names. Add or reorder fields in both places together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeStringList(this.colors);
        parcel.writeString(this.icon);
        parcel.writeStringList(this.tags);
        parcel.writeStringList(this.categories);
        List<Variation> variations = this.variations;
        // Variations are written as a count followed by each element's own parcel form; the reader
        // relies on this count to know how many to read back.
        parcel.writeInt(variations.size());
        Iterator<Variation> it = variations.iterator();
        while (it.hasNext()) {
            it.next().writeToParcel(parcel, flags);
        }
        parcel.writeString(this.related);
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        parcel.writeInt(this.loop ? 1 : 0);
        parcel.writeInt(this.cycle ? 1 : 0);
        parcel.writeInt(this.premium ? 1 : 0);
        parcel.writeInt(this.exclusive ? 1 : 0);
        parcel.writeString(this.type);
        parcel.writeStringList(this.options);
        parcel.writeString(this.duration);
        parcel.writeString(this.description);
        parcel.writeString(this.dateAdded);
        parcel.writeInt(this.isFavorite ? 1 : 0);
        parcel.writeInt(this.isPlaying ? 1 : 0);
    }

    private static final class Creator implements Parcelable.Creator<Story> {
        @Override
        public Story createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Any null string or list read here is rejected by the constructor's non-null checks.
            String id = parcel.readString();
            String name = parcel.readString();
            List<String> colors = parcel.createStringArrayList();
            String icon = parcel.readString();
            List<String> tags = parcel.createStringArrayList();
            List<String> categories = parcel.createStringArrayList();
            // A negative count makes the ArrayList constructor throw. A count larger than the data
            // written makes the reads below run past the variations.
            int variationCount = parcel.readInt();
            ArrayList variations = new ArrayList(variationCount);
            for (int i = 0; i != variationCount; i++) {
                variations.add(Variation.CREATOR.createFromParcel(parcel));
            }
            // Java evaluates arguments left to right, so these reads consume the parcel in
            // parameter order. Moving an argument or read out of place desynchronizes every later
            // field.
            return new Story(id, name, colors, icon, tags,
                    categories, variations, parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString(), parcel.createStringArrayList(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0);
        }

        @Override
        public Story[] newArray(int size) {
            return new Story[size];
        }
    }
}
