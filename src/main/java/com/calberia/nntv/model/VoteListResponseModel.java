/*
 * Reply model whose result lists votes, each with a title, image, date, is_multiple string and a
 * list of counted options.
 */
package com.calberia.nntv.model;

import java.io.Serializable;
import java.util.List;

public class VoteListResponseModel extends BaseResponseModel {
	
    public static class VoteEntity implements Serializable {
    	
		private static final long serialVersionUID = 77746954577105761L;

		/**
		 * Sums each item's number, so counts 3 and 5 give 8. A null items list gives 0, a null
		 * element in the list throws, and a sum beyond the int range wraps.
		 */
		public int total() {
            int t = 0;
            if (items == null) return t;
            for (Item item : items) {
                t += item.number;
            }
            return t;
        }

        public int id;
        public String title;
        public String image_url;
        public String date;
        public List<Item> items;
        public String is_multiple;
        
    }

    public static class Item implements Serializable {

		private static final long serialVersionUID = 3554575393097209539L;
		
		public int id;
        public String title;
        public int number;
    }

    public List<VoteEntity> result;
}
