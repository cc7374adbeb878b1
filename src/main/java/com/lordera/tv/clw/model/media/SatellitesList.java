/*
 * Typed BaseResponseList whose items are Satellite entries.
 */
package com.lordera.tv.clw.model.media;

import com.lordera.tv.clw.model.BaseResponseList;

public class SatellitesList extends BaseResponseList<Satellite> {
}
