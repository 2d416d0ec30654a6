/*
 * Keeps the player's progress in one record of a record store as a 23-character text, which load
 * parses into public fields and save rebuilds from them. load opens the store, reads the first
 * record it enumerates, and falls back to createRecord, which writes default values, when the
 * store or a record is missing. The opened store and record ID stay in fields, so save only writes
 * after load or createRecord succeeded, and close releases the store.
 */
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SaveData {
	private static SaveData instance;
	public int score;
	public char[] upgrades;
	public int difficulty;
	public boolean firstRun;
	public int[] bestTimes;
	public boolean[] tracksUnlocked;
	public boolean[] carsUnlocked;
	private RecordStore store;
	public boolean musicOn;
	public boolean soundOn;
	private int recordId;
	public boolean dirty;

	/**
	 * Private constructor — use getInstance() instead.
	 */
	private SaveData() {
	}

	public static SaveData getInstance() {
		if (instance == null) {
			instance = new SaveData();
		}
		return instance;
	}

	/**
	 * The record is 23 characters: 0-5 cars, 6-12 tracks, 13 score, 14 sound, 15-21 upgrades, 22
	 * difficulty '0'..'2'. The character '1' means true.
	 */
	public final void load() {
		try {
			this.store = RecordStore.openRecordStore("Speed Racer 3D", false);
			// Only the first enumerated record is used; its ID is kept so save overwrites that
			// same record.
			RecordEnumeration records = this.store.enumerateRecords(null, null, true);
			if (records.hasNextElement()) {
				this.recordId = records.nextRecordId();
				String data = new String(this.store.getRecord(this.recordId));
				this.tracksUnlocked = new boolean[7];
				this.carsUnlocked = new boolean[6];
				// A record shorter than 23 characters throws from charAt; the generic catch
				// reports it, leaving the fields read so far set.
				for (int i = 0; i < 6; ++i) {
					this.carsUnlocked[i] = data.charAt(i) == '1';
				}
				for (int i = 6; i < 13; ++i) {
					this.tracksUnlocked[i - 6] = data.charAt(i) == '1';
				}

				// Score is one character, so it holds a single digit 0 to 9; a non-digit makes
				// parseInt throw and the generic catch reports it.
				this.score = Integer.parseInt("" + data.charAt(13));
				this.soundOn = data.charAt(14) == '1';
				this.upgrades = new char[7];
				for (int i = 15; i < 22; ++i) {
					this.upgrades[i - 15] = data.charAt(i);
				}

				// A difficulty character other than '0', '1' or '2' leaves the previous difficulty
				// in place.
				switch (data.charAt(22)) {
					case '0':
						this.difficulty = 0;
						return;
					case '1':
						this.difficulty = 1;
						return;
					case '2':
						this.difficulty = 2;
				}
			} else {
				this.createRecord();
				return;
			}
		} catch (RecordStoreNotFoundException e) {
			this.createRecord();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void save() {
		if (this.store != null) {
			try {
				StringBuffer buffer = new StringBuffer();
				int i;
				for (i = 0; i < this.carsUnlocked.length; ++i) {
					buffer.append(this.carsUnlocked[i] ? "1" : "0");
				}
				for (i = 0; i < this.tracksUnlocked.length; ++i) {
					buffer.append(this.tracksUnlocked[i] ? "1" : "0");
				}
				String scoreText = "" + this.score;
				// A score outside 0 to 9, such as 10 or -1, gives two characters; the thrown
				// exception is caught below and nothing is written.
				if (scoreText.length() != 1) {
					throw new Exception("SaveData.save() error");
				} else {
					buffer.append(scoreText);
					buffer.append(this.soundOn ? "1" : "0");
					for (i = 0; i < 7; ++i) {
						buffer.append(this.upgrades[i]);
					}

					switch (this.difficulty) {
						case 0:
							buffer.append("0");
							break;
						case 1:
							buffer.append("1");
							break;
						case 2:
							buffer.append("2");
					}

					byte[] bytes = buffer.toString().getBytes();
					// The store is closed and reopened before each write, so it stays open once, and
					// the existing record is overwritten in place.
					this.store.closeRecordStore();
					this.store = RecordStore.openRecordStore("Speed Racer 3D", false);
					this.store.setRecord(this.recordId, bytes, 0, bytes.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public final void close() {
		if (this.store != null) {
			try {
				this.store.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public final void createRecord() {
		try {
			this.store = RecordStore.openRecordStore("Speed Racer 3D", true);
			// Default record: car 0 and track 0 unlocked, score 0, sound off, seven '-' upgrade
			// slots and difficulty 0, matching the fields set below.
			byte[] bytes = "100000100000000-------0".getBytes();
			this.recordId = this.store.addRecord(bytes, 0, bytes.length);
			this.tracksUnlocked = new boolean[]{true, false, false, false, false, false, false};
			this.carsUnlocked = new boolean[]{true, false, false, false, false, false};
			this.upgrades = new char[]{'-', '-', '-', '-', '-', '-', '-'};
			this.score = 0;
			this.soundOn = false;
			this.difficulty = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void unlockAllCars() {
		for (int i = 0; i < this.carsUnlocked.length; ++i) {
			this.carsUnlocked[i] = true;
		}
	}

	public final void unlockAllTracks() {
		for (int i = 0; i < this.tracksUnlocked.length; ++i) {
			this.tracksUnlocked[i] = true;
		}
	}
}
