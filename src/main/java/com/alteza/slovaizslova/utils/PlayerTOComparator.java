package com.alteza.slovaizslova.utils;

import com.alteza.slovaizslova.model.reqtoserver.PlayerTO;

import java.util.Comparator;

/**
 * Ready players sort before not-ready ones, then by email ascending. Emails must be non-null.
 */
public class PlayerTOComparator implements Comparator<PlayerTO>{

	@Override
	public int compare(PlayerTO p1, PlayerTO p2) {
		
		//check joined state
		if (p1.isReady() != p2.isReady()) {   //one of them not ready yet
			return p1.isReady()? -1 : 1;   //ready players go first
		} else if (p1.getEmail().equals(p2.getEmail())) {  //if equals - no change, return 0
			return 0;
		}
		
		//otherwise order by email
		return p1.getEmail().compareTo(p2.getEmail()) < 0 ? -1 : 1;
	}

}
