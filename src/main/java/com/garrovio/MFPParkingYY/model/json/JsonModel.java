/*
 * Top-level wrapper holding a list of ANSWERSModel entries that all share the same payload type T,
 * with only a getter, a setter and a verbose toString.
 */
package com.garrovio.MFPParkingYY.model.json;

import java.util.List;

public class JsonModel<T> {
		private List<ANSWERSModel<T>> ANSWERS;

		public List<ANSWERSModel<T>> getANSWERS() {
			return ANSWERS;
		}

		public void setANSWERS(List<ANSWERSModel<T>> aNSWERS) {
			ANSWERS = aNSWERS;
		}

		@Override
		public String toString() {
			return "JsonModel [ANSWERS=" + ANSWERS + ", getANSWERS()="
					+ getANSWERS() + ", getClass()=" + getClass()
					+ ", hashCode()=" + hashCode() + ", toString()="
					+ super.toString() + "]";
		}

		
}
