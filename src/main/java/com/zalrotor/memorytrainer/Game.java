/*
 * Runs one memory round: the ids 1 to maxObjects are shuffled, the first level × 2 of them become
 * the items to remember, and the list is shuffled again for display. selectObject checks guesses
 * against that set, win compares the streak counter with the target count, and nextLevel raises
 * the level and draws a fresh set.
 */
package com.zalrotor.memorytrainer;

import java.util.ArrayList;
import java.util.Collections;

public class Game implements Constants {
	
	private ArrayList<Integer> selectedItems;
	private ArrayList<Integer> goodItems;
	private ArrayList<Integer> objects;
	private String prefix;
	private int level;
	private int objectsFoundCounter;
	private int maxObjects;
	
	public Game(String prefix, int maxObjects, int level){
		
		this.level = level;
		this.objectsFoundCounter = 0;
		this.goodItems = new ArrayList<Integer>();
		this.maxObjects = maxObjects;
		this.prefix = prefix;
		this.selectedItems = new ArrayList<Integer>();
		this.objects = new ArrayList<Integer>();
		
		for(int i = 1; i <= maxObjects; i++){
			this.objects.add(i);
		}
		
		Collections.shuffle(objects);
		generateSelectedItems();
		
	}
	
	/**
	 * Requires level × 2 ≤ maxObjects, or objects.get throws; at level 3 with 128 flags it takes 6
	 * ids.
	 */
	private void generateSelectedItems(){
		
		goodItems.clear();
		selectedItems.clear();
		
		Collections.shuffle(objects);
		
		int objectsLevel = this.getObjectsLevel();
		
		for(int i = 0; i < objectsLevel; i++){
			selectedItems.add(objects.get(i));
		}
		
		// Reshuffles so the displayed order of objects does not show which ids were picked.
		Collections.shuffle(objects);
		
		
	}
	public ArrayList<Integer> getObjects(){
		return this.objects;
	}
	public ArrayList<Integer> getSelectedItems() {
		return selectedItems;
	}
	
	public ArrayList<Integer> getGoodItems(){
		return this.goodItems;
	}
	
	public int getLevel(){
		return this.level;
	}
	
	public int nextLevel(){
		
		this.level++;
		this.objectsFoundCounter = 0;
		this.generateSelectedItems();
		return this.level;
				
	}
	
	public int getObjectsLevel(){
		return this.getLevel() * Constants.OBJECTS_BY_LEVEL;
	}
	
	/**
	 * A correct id extends the streak and is recorded in goodItems; a wrong one sets the streak
	 * back to zero, so win needs an unbroken run of level × 2 hits.
	 */
	public boolean selectObject(int objectId){
		
		boolean found = false;
		if(this.selectedItems.contains(objectId)){
			this.goodItems.add(objectId);
			this.objectsFoundCounter++;
			found = true;
		} else {
			this.objectsFoundCounter = 0;
		}
		
		return found;
		
	}
	
	public boolean win(){
		return this.objectsFoundCounter == this.getObjectsLevel();
	}
	
	public String pendantObjects2(){
		
		return "" + (this.selectedItems.size() - this.objectsFoundCounter);
		
	}
	
	/**
	 * With 2 found of 6 this gives "2 / 6 ", while pendantObjects2 gives "4".
	 */
	public String pendantObjects(){
		
		return String.format("%d / %d ", this.objectsFoundCounter, this.selectedItems.size());
		
	}

	public int getMaxObjects() {
		return maxObjects;
	}

	public String getPrefix() {
		return prefix;
	}

}
