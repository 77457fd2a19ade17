package app.sysinfo;

public final class AttrIds {

    /**
     * 16843173 appears both here and in ATTR_IDS_PAIR; the arrays are separate, so editing one
     * leaves the other unchanged.
     */
    public static final int[] ATTR_IDS_PRIMARY = {16843173, 16843551, 16844359, 2130903087, 2130903606};

    public static final int[] ATTR_IDS_SECONDARY = {2130903506, 2130903507, 2130903508, 2130903509, 2130903510,
        2130903511, 2130903512};

    public static final int[] ATTR_IDS_TERTIARY = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903504,
        2130903513, 2130903514, 2130903515, 2130904135};

    public static final int[] ATTR_IDS_QUATERNARY = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
        16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] ATTR_IDS_PAIR = {16843173, 16844052};

}
