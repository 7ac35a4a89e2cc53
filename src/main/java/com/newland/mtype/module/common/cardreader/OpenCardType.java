package com.newland.mtype.module.common.cardreader;

public enum OpenCardType {
	SWIPER, ICCARD, NCCARD, ACARD, BCARD, M1CARD
}
