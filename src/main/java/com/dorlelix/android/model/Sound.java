package com.dorlelix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Sound implements Parcelable {

    public Sound(String id, String name, List<String> colors, String icon, List<String> tags,
        List<Variation> variations, boolean loop, boolean cycle, boolean ending, int fade,
        boolean premium, boolean exclusive, String type, List<String> options,
        String description, String haiku, String dateAdded, boolean isFavorite, boolean isPlaying) {
        // Lists are stored by reference and the getters return them as is, so later changes
        // through any holder affect this Sound.
        this.id = id;
        this.name = name;
        this.colors = colors;
        this.icon = icon;
        this.tags = tags;
        this.variations = variations;
        this.loop = loop;
        this.cycle = cycle;
        this.ending = ending;
        this.fade = fade;
        this.premium = premium;
        this.exclusive = exclusive;
        this.type = type;
        this.options = options;
        this.description = description;
        this.haiku = haiku;
        this.dateAdded = dateAdded;
        this.isFavorite = isFavorite;
        this.isPlaying = isPlaying;
    }

    private boolean isPlaying;

    /**
     * Defaults leave loop and premium true, every other flag false, fade 0 and strings empty. Each
     * list is a new, empty, mutable ArrayList.
     */
    public Sound() {
        this("", "", new ArrayList<String>(), "", new ArrayList<String>(),
            new ArrayList<Variation>(), true, false, false, 0, true, false, "", new ArrayList<String>(),
            "", "", "", false, false);
    }

    private String id;

    private String name;

    private List<String> colors;

    private String icon;

    private List<String> tags;

    private List<Variation> variations;

    private boolean loop;

    private boolean cycle;

    private boolean ending;

    private int fade;

    private boolean premium;

    private boolean exclusive;

    private String type;

    private List<String> options;

    private String description;

    private String haiku;

    private String dateAdded;

    private boolean isFavorite;

    // Copies sound: each field whose bit is set in mask comes from sound, the others from the arguments.
    public static Sound copy(Sound sound, String id, String name, List<String> colors, String icon,
        List<String> tags, List<Variation> variations, boolean loop, boolean cycle, boolean ending,
        int fade, boolean premium, boolean exclusive, String type, List<String> options,
        String description, String haiku, String dateAdded, boolean isFavorite, boolean isPlaying,
        int mask) {
        // Bit n selects parameter n, counting from 0 at id: mask 0x3 keeps id and name from sound,
        // and 0x7FFFF keeps all fields. Lists taken from either side are shared, not copied.
        return new Sound(
            (mask & 1) != 0 ? sound.id : id,
            (mask & 2) != 0 ? sound.name : name,
            (mask & 4) != 0 ? sound.colors : colors,
            (mask & 8) != 0 ? sound.icon : icon,
            (mask & 0x10) != 0 ? sound.tags : tags,
            (mask & 0x20) != 0 ? sound.variations : variations,
            (mask & 0x40) != 0 ? sound.loop : loop,
            (mask & 0x80) != 0 ? sound.cycle : cycle,
            (mask & 0x100) != 0 ? sound.ending : ending,
            (mask & 0x200) != 0 ? sound.fade : fade,
            (mask & 0x400) != 0 ? sound.premium : premium,
            (mask & 0x800) != 0 ? sound.exclusive : exclusive,
            (mask & 0x1000) != 0 ? sound.type : type,
            (mask & 0x2000) != 0 ? sound.options : options,
            (mask & 0x4000) != 0 ? sound.description : description,
            (mask & 0x8000) != 0 ? sound.haiku : haiku,
            (mask & 0x10000) != 0 ? sound.dateAdded : dateAdded,
            (mask & 0x20000) != 0 ? sound.isFavorite : isFavorite,
            (mask & 0x40000) != 0 ? sound.isPlaying : isPlaying);
    }

    public final void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public final void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setEnding(boolean ending) {
        this.ending = ending;
    }

    public final void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public final void setFade(int fade) {
        this.fade = fade;
    }

    public final void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public final void setHaiku(String haiku) {
        this.haiku = haiku;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format, and createFromParcel must read the fields back in
        // exactly this sequence. Adding, removing or reordering a field means changing both
        // methods together.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeStringList(colors);
        dest.writeString(icon);
        dest.writeStringList(tags);
        // Variations are written as a count followed by each variation inline, not as a typed
        // list, so the reader needs this count to know how many to rebuild. A null variations list
        // throws here.
        dest.writeInt(variations.size());
        for (Variation variation : variations) {
            variation.writeToParcel(dest, flags);
        }
        // Booleans travel as ints, 1 for true and 0 for false. The reader treats any nonzero value
        // as true.
        dest.writeInt(loop ? 1 : 0);
        dest.writeInt(cycle ? 1 : 0);
        dest.writeInt(ending ? 1 : 0);
        dest.writeInt(fade);
        dest.writeInt(premium ? 1 : 0);
        dest.writeInt(exclusive ? 1 : 0);
        dest.writeString(type);
        dest.writeStringList(options);
        dest.writeString(description);
        dest.writeString(haiku);
        dest.writeString(dateAdded);
        dest.writeInt(isFavorite ? 1 : 0);
        dest.writeInt(isPlaying ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof Sound))
            return false;

        Sound oth = (Sound) other;

        // Equality covers all nineteen fields, including isFavorite and isPlaying. Toggling either
        // one changes both equals and hashCode, so a Sound held in a hash-based collection is no
        // longer found after such a change.
        if (!Objects.equals(id, oth.id))
            return false;
        if (!Objects.equals(name, oth.name))
            return false;
        if (!Objects.equals(colors, oth.colors))
            return false;
        if (!Objects.equals(icon, oth.icon))
            return false;
        if (!Objects.equals(tags, oth.tags))
            return false;
        if (!Objects.equals(variations, oth.variations))
            return false;
        if (loop != oth.loop)
            return false;
        if (cycle != oth.cycle)
            return false;
        if (ending != oth.ending)
            return false;
        if (fade != oth.fade)
            return false;
        if (premium != oth.premium)
            return false;
        if (exclusive != oth.exclusive)
            return false;
        if (!Objects.equals(type, oth.type))
            return false;
        if (!Objects.equals(options, oth.options))
            return false;
        if (!Objects.equals(description, oth.description))
            return false;
        if (!Objects.equals(haiku, oth.haiku))
            return false;
        if (!Objects.equals(dateAdded, oth.dateAdded))
            return false;
        if (isFavorite != oth.isFavorite)
            return false;
        return isPlaying == oth.isPlaying;
    }

    public final String getBackgroundIcon() {
        // Every ".png" in the name is replaced, so "rain.png" becomes "rain_bg.png". An icon
        // without ".png" comes back unchanged, and a null icon throws.
        return icon.replace(".png", "_bg.png");
    }

    public final boolean isCycle() {
        return cycle;
    }

    public final String getDateAdded() {
        return dateAdded;
    }

    public final String getDescription() {
        return description;
    }

    public final String getHaiku() {
        return haiku;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getId() {
        return id;
    }

    @Override
    public String toString() {
        // Only id, name and tags appear, so two unequal sounds can print identically.
        return "Sound(id='" +
            id +
            "', name='" +
            name +
            "', tags=" +
            tags +
            ')';
    }

    @Override
    public int hashCode() {
        // Every reference field is dereferenced directly, so hashCode throws NullPointerException
        // if any of them is null. Equals uses Objects.equals and accepts nulls.
        int result = id.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + colors.hashCode();
        result = 31 * result + icon.hashCode();
        result = 31 * result + tags.hashCode();
        result = 31 * result + variations.hashCode();
        result = 31 * result + (loop ? 1 : 0);
        result = 31 * result + (cycle ? 1 : 0);
        result = 31 * result + (ending ? 1 : 0);
        result = 31 * result + fade;
        result = 31 * result + (premium ? 1 : 0);
        result = 31 * result + (exclusive ? 1 : 0);
        result = 31 * result + type.hashCode();
        result = 31 * result + options.hashCode();
        result = 31 * result + description.hashCode();
        result = 31 * result + haiku.hashCode();
        result = 31 * result + dateAdded.hashCode();
        result = 31 * result + (isFavorite ? 1 : 0);
        result = 31 * result + (isPlaying ? 1 : 0);
        return result;
    }

    public final String getName() {
        return name;
    }

    public final List<String> getTags() {
        return tags;
    }

    public final List<Variation> getVariations() {
        return variations;
    }

    /**
     * Names are matched ignoring case, so "cooldown" also counts. Calling equalsIgnoreCase on the
     * literal means a variation with a null name is skipped rather than throwing.
     */
    public final boolean hasCooldownVariation() {
        for (Variation variation : variations)
            if ("Cooldown".equalsIgnoreCase(variation.getName()))
                return true;
        return false;
    }

    public final boolean hasWakingVariation() {
        for (Variation variation : variations)
            if ("Waking".equalsIgnoreCase(variation.getName()))
                return true;
        return false;
    }

    public final boolean isFavorite() {
        return isFavorite;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLoop(boolean loop) {
        this.loop = loop;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPremium(boolean premium) {
        this.premium = premium;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public static final Creator<Sound> CREATOR = new Creator<Sound>() {
        @Override
        public Sound createFromParcel(Parcel in) {
            // Reads mirror writeToParcel one for one; one read out of step shifts every later
            // field.
            String id = in.readString();
            String name = in.readString();
            ArrayList<String> colors = in.createStringArrayList();
            String icon = in.readString();
            ArrayList<String> tags = in.createStringArrayList();
            int variationCount = in.readInt();
            // A negative count throws IllegalArgumentException from the ArrayList capacity. A
            // count of 0 gives an empty list, and the loop body never runs.
            ArrayList<Variation> variations = new ArrayList<>(variationCount);
            for (int i = 0; i != variationCount; i++) {
                variations.add(Variation.CREATOR.createFromParcel(in));
            }
            boolean loop = in.readInt() != 0;
            boolean cycle = in.readInt() != 0;
            boolean ending = in.readInt() != 0;
            int fade = in.readInt();
            boolean premium = in.readInt() != 0;
            boolean exclusive = in.readInt() != 0;
            String type = in.readString();
            ArrayList<String> options = in.createStringArrayList();
            String description = in.readString();
            String haiku = in.readString();
            String dateAdded = in.readString();
            boolean isFavorite = in.readInt() != 0;
            boolean isPlaying = in.readInt() != 0;
            return new Sound(id, name, colors, icon, tags, variations, loop, cycle, ending, fade,
                premium, exclusive, type, options, description, haiku, dateAdded, isFavorite, isPlaying);
        }

        @Override
        public Sound[] newArray(int size) {
            return new Sound[size];
        }
    };

}
