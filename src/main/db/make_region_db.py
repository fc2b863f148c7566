# Builds src/main/res/raw/region.db (the region table DbManager copies) from region.csv: python3 src/main/db/make_region_db.py
import csv, os, sqlite3
here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, '..', 'res', 'raw', 'region.db')
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.execute('CREATE TABLE "com_pellelix_hzb_bean_RegionDbBean" ("region_id" INTEGER, "parent_id" INTEGER, "region_name" TEXT, "region_type" INTEGER)')
with open(os.path.join(here, 'region.csv'), encoding='utf-8') as f:
    rows = [(int(r['region_id']), int(r['parent_id']), r['region_name'], int(r['region_type'])) for r in csv.DictReader(f)]
db.executemany('INSERT INTO "com_pellelix_hzb_bean_RegionDbBean" VALUES (?, ?, ?, ?)', rows)
db.commit()
db.execute('VACUUM')
db.close()
