/*
 * Plain holder for one field: a column count, a length, an optional string value and a type code
 * chosen from the TYPE_ constants.
 */
package com.ice.model;

/**
 * 每一个域的名称。列数
 *
 */

	public class ICEDomainModel {
		
		private int columnes;
		private int length;
		private String value;
		/**
		 * Holds one of the TYPE_ constants, though any int is accepted; the no-argument
		 * constructor leaves it 0, which is TYPE_NORMAL.
		 */
		private int type;
		
		/**
		 * Type codes for the type field; constructors without a type argument set TYPE_NORMAL.
		 */
		public static final int TYPE_NORMAL = 0;
		public static final int TYPE_CUSTOM = 1;
		public static final int TYPE_NUMBER = 2;
		public static final int TYPE_CYCLE = 3;

		/**
		 * 系统主Model
		 */
		public ICEDomainModel() {
			
		}
		
		/**
		 * 对Model初始化
		 * @param columnes
		 * @param length
		 */
		public ICEDomainModel(int columnes, int length) {
			// value stays null with this constructor.
			this.columnes = columnes;
			this.length = length;
			this.type = TYPE_NORMAL;
		}
		
		public ICEDomainModel(int columnes, int length, String value) {
			this.columnes = columnes;
			this.length = length;
			this.value = value;
			this.type = TYPE_NORMAL;
		}
		
		public ICEDomainModel(int columnes, int length, String value, int type) {
			this.columnes = columnes;
			this.length = length;
			this.value = value;
			this.type = type;
		}

		/**
		 * Sets a type but leaves value null.
		 */
		public ICEDomainModel(int columnes, int length, int type) {
			this.columnes = columnes;
			this.length = length;
			this.type = type;
		}

		public int getColumnes() {
			return columnes;
		}
		
		public void setColumnes(int columnes) {
			this.columnes = columnes;
		}
		
		public int getLength() {
			return length;
		}
		
		public void setLength(int length) {
			this.length = length;
		}
		
		public String getValue() {
			return value;
		}
		
		public void setValue(String value) {
			this.value = value;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
