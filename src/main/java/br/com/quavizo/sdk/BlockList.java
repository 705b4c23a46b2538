/*
 * Splits outgoing messages into SendBlocks of at most MAX_BLOCK_SMS accepted additions each. A new
 * block is opened only when the current one is full or none exists yet.
 */
package br.com.quavizo.sdk;

import br.com.quavizo.sdk.interfaces.IConstants;

import java.util.Vector;

public class BlockList implements IConstants {

	private Vector blockList = new Vector();
	private SendBlock currBlock;
	private int smsCounter;

	public BlockList() {
	}

	public int addSms(String snd, String targ, String dt, String msg,
			String id) {
		int retVal = 0;

		if (currBlock == null) {
			currBlock = new SendBlock();
			blockList.add(currBlock);
		}

		// a block holds at most 25 messages
		if (smsCounter == MAX_BLOCK_SMS) {
			currBlock = new SendBlock();
			blockList.add(currBlock);
			smsCounter = 0;
		}

		retVal = currBlock.addSms(snd, targ, dt, msg, id);

		// Only accepted additions fill a block; a duplicate target rejected by SendBlock takes no
		// room.
		if (retVal == 0) {
			smsCounter++;
		}

		return retVal;
	}

	public int getCount() {
		return blockList.size();
	}

	/**
	 * When clearData is true, each message's target, id and error lists are also emptied, and the
	 * next addSms starts a fresh block.
	 */
	public void clear(boolean clearData) {
		for (int i = 0; i < blockList.size(); i++) {
			((SendBlock) blockList.get(i)).clear(clearData);
		}

		blockList.clear();

		currBlock = null;
		smsCounter = 0;
	}
	
	public SendBlock getBlock(int index) {
		return (SendBlock)blockList.get(index);
	}
}
