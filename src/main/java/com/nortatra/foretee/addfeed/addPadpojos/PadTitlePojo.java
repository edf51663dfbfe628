package com.nortatra.foretee.addfeed.addPadpojos;

/**
 * Reply of app/pads/title/exsist, the same shape as AddPadImages: data.message is "success"
 * when the title is free.
 */
public class PadTitlePojo extends AddPadImages {
}
