package com.dorlelix.android.enums;

/*the section the engine plays; its ordinal goes to engineSetSection*/
public enum Section {dreaming, waking}
