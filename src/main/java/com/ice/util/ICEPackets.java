/*
 * Holds an ordered list of field models that are cut from or joined into one packet string, so
 * list order and each model's length define the layout. parsingPackets slices an incoming string
 * by those lengths in list order, and creatingPackets joins the values in the same order. The
 * four-argument constructor first fills model 1 with a presence bitmap of the other numbered
 * models, then puts the tpdu and header models at the front.
 */
package com.ice.util;

import com.ice.debug.ICELog;
import com.ice.model.ICEDomainModel;

import java.util.Iterator;
import java.util.List;

public class ICEPackets {
	private static final String TAG = "ICEPackets";
	/**
	 * Same list object the caller passed, so the first constructor's inserts also change the
	 * caller's list.
	 */
	private List<ICEDomainModel> domains;

	public ICEPackets(List<ICEDomainModel> domains, String tpdu, String packtetHead) {
		super();
		this.domains = domains;
		createBitmap();
		ICEDomainModel tpduDomainModel = new ICEDomainModel(-2, tpdu.length(), tpdu);
		ICEDomainModel packtetHeadDomainModel = new ICEDomainModel(-1, packtetHead.length(), packtetHead);
		this.domains.add(0, packtetHeadDomainModel);
		// Inserted at index 0 after the header, so the list begins tpdu, header, then the caller's
		// models.
		this.domains.add(0, tpduDomainModel);
	}

	public ICEPackets(List<ICEDomainModel> domains) {
		super();
		this.domains = domains;
	}

	public void parsingPackets(String packetsString) {
		int first_length = 0;
		for (ICEDomainModel domain : domains) {
			int last_length = first_length + domain.getLength();
			// Throws StringIndexOutOfBoundsException if the string is shorter than the summed
			// lengths; trailing extra characters are ignored.
			domain.setValue(packetsString.substring(first_length, last_length));
			first_length = last_length;
			ICELog.i(TAG, "8583报文：第" + domain.getColumnes() + "域(\"" + domain.getValue() + "\")");
		}
	}

	public List<ICEDomainModel> getDomains() {
		return domains;
	}

	public ICEDomainModel getDomain(int index) {
		ICEDomainModel domainModel = null;
		for (ICEDomainModel domain : domains) {
			// Returns the first model whose column matches, or null if none does.
			if (domain.getColumnes() == index) {
				domainModel = domain;
				break;
			}
		}
		return domainModel;
	}

	private void createBitmap() {
		if (getDomain(1) != null) {
			int iColumneCount = 64;
			String sBitmap = "0";
			// Example: model 1 of length 16 with models 2 and 3 present gives "011" plus 61 zeros,
			// 64 characters.
			if (getDomain(1).getLength() == 32) {
				iColumneCount = 128;
				sBitmap = "1";
			}
			for (int i = 2; i <= iColumneCount; i++) {
				if (getDomain(i) == null) {
					sBitmap += "0";
				} else {
					sBitmap += "1";
				}
			}
			getDomain(1).setValue(ICEByteUtil.string2ToString16(sBitmap));
		}
	}

	public int getLength() {
		int iLength = 0;
		for (ICEDomainModel domain : domains) {
			iLength += domain.getLength();
		}
		return iLength;
	}

	public String creatingPackets() {
		String packet = "";
		for (int i = 0; i < domains.size(); i++) {
			packet += domains.get(i).getValue();
		}
		ICELog.i(TAG, "8583报文：" + packet);
		return packet;
	}
}
