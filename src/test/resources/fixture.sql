-- Rows for the test databases. A "-- db: xx" line sends the statements after it to that
-- language's database; en is the default server's database, the others hold translations only.
-- db: en
INSERT INTO tbl_character (id, old_id, name, image, description, world, role, recruit_method, soul_break_list, soul_break_equip_list, equip_weapon_list, equip_ammor_list, equip_accessory_list, ability_type_list, hp_min, hp_max, attack_min, attack_max, defense_min, defense_max, magic_min, magic_max, resistance_min, resistance_max, mind_min, mind_max, accuracy_min, accuracy_max, evasion_min, evasion_max, speed_min, speed_max) VALUES ('1', '101', 'Cloud', 'http://updates.example/img/c1.png', '  A mercenary.  ', 7, 'Sword &amp; Board', '200', '20', '10,21;11,22', 'Sword;Broadsword', 'Light Armor;Bracer', ' Ring ', 'Fira,3;Curaga,4', 300, 3000, 30, 130, 20, 100, 10, 80, 15, 90, 12, 85, 20, 100, 20, 100, 30, 120);
INSERT INTO tbl_character (id, old_id, name, image, description, world, role, recruit_method, soul_break_list, soul_break_equip_list, equip_weapon_list, equip_ammor_list, equip_accessory_list, ability_type_list, hp_min, hp_max, attack_min, attack_max, defense_min, defense_max, magic_min, magic_max, resistance_min, resistance_max, mind_min, mind_max, accuracy_min, accuracy_max, evasion_min, evasion_max, speed_min, speed_max) VALUES ('2', '102', 'Tifa', 'http://updates.example/img/c2.png', 'A fighter.', 7, 'Monk', '201', '23', '', 'Fist', 'Light Armor', 'Ring', 'Full Break,5', 350, 3200, 35, 130, 25, 110, 5, 40, 10, 70, 10, 60, 25, 110, 25, 120, 35, 140);
INSERT INTO tbl_character (id, old_id, name, image, description, world, role, recruit_method, soul_break_list, soul_break_equip_list, equip_weapon_list, equip_ammor_list, equip_accessory_list, ability_type_list, hp_min, hp_max, attack_min, attack_max, defense_min, defense_max, magic_min, magic_max, resistance_min, resistance_max, mind_min, mind_max, accuracy_min, accuracy_max, evasion_min, evasion_max, speed_min, speed_max) VALUES ('3', '103', 'Y&#39;shtola', 'http://updates.example/img/c3.png', 'A conjurer.', 13, 'Healer', '400', '24', '12,25', 'Staff', 'Robe', 'Ring', 'Curaga,4', 250, 2500, 10, 60, 10, 70, 40, 150, 30, 130, 40, 160, 15, 90, 15, 95, 25, 110);
INSERT INTO tbl_soul_break VALUES ('20', 'Braver', 'http://updates.example/img/sb20.png', 'Deals damage to &#39;one&#39; enemy.', 1, '1', '1', 'http://updates.example/video/sb20.mp4', 'Info &amp; more');
INSERT INTO tbl_soul_break VALUES ('21', 'Cross-slash', 'http://updates.example/img/sb21.png', 'Damage to &#39;all&#39; enemies.', 2, '2', '1', 'https://www.youtube.com/watch?v=abc', NULL);
INSERT INTO tbl_soul_break VALUES ('22', 'Climhazzard', 'http://updates.example/img/sb22.png', 'A big hit.', 1, '3', '1', NULL, '');
INSERT INTO tbl_soul_break VALUES ('23', 'Beat Rush', 'http://updates.example/img/sb23.png', 'Raises own attack.', 0, '1', '2', NULL, NULL);
INSERT INTO tbl_soul_break VALUES ('24', 'Holy Light', 'http://updates.example/img/sb24.png', 'Heals the party.', 0, '2', '3', NULL, NULL);
INSERT INTO tbl_soul_break VALUES ('25', 'Aether Flow', 'http://updates.example/img/sb25.png', 'Damage to all enemies.', 2, '3', '3', NULL, NULL);
INSERT INTO tbl_equipment (id, image, name, rarity, type, detail_type, bonus_effect, soul_break_id, attack_min, attack_max, defense_min, defense_max, magic_min, magic_max, resistance_min, resistance_max, mind_min, mind_max, accuracy_min, accuracy_max, evasion_min, evasion_max, speed_min, speed_max) VALUES ('10', 'http://updates.example/img/e10.png', 'Buster Sword', 5, 0, 'Sword', 'ATK +10 &amp; more', '21', 50, 100, 0, 0, 0, 0, 0, 0, 0, 0, 10, 20, 0, 0, 0, 0);
INSERT INTO tbl_equipment (id, image, name, rarity, type, detail_type, bonus_effect, soul_break_id, attack_min, attack_max, defense_min, defense_max, magic_min, magic_max, resistance_min, resistance_max, mind_min, mind_max, accuracy_min, accuracy_max, evasion_min, evasion_max, speed_min, speed_max) VALUES ('11', 'http://updates.example/img/e11.png', 'Ultima Weapon', 6, 0, 'Sword', '', '22', 80, 150, 0, 0, 0, 0, 0, 0, 0, 0, 20, 30, 0, 0, 0, 0);
INSERT INTO tbl_equipment (id, image, name, rarity, type, detail_type, bonus_effect, soul_break_id, attack_min, attack_max, defense_min, defense_max, magic_min, magic_max, resistance_min, resistance_max, mind_min, mind_max, accuracy_min, accuracy_max, evasion_min, evasion_max, speed_min, speed_max) VALUES ('12', 'http://updates.example/img/e12.png', 'Aegis Shield', 4, 1, 'Shield', NULL, '25', 0, 0, 40, 90, 0, 0, 30, 70, 0, 0, 0, 0, 5, 15, 0, 0);
INSERT INTO tbl_equipment (id, image, name, rarity, type, detail_type, bonus_effect, soul_break_id, attack_min, attack_max, defense_min, defense_max, magic_min, magic_max, resistance_min, resistance_max, mind_min, mind_max, accuracy_min, accuracy_max, evasion_min, evasion_max, speed_min, speed_max) VALUES ('13', 'http://updates.example/img/e13.png', 'Ribbon', 5, 2, 'Accessory', 'Status immunity', NULL, 0, 0, 10, 20, 0, 0, 10, 20, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO tbl_ability VALUES ('30', 'Fira', 'http://updates.example/img/a30.png', 'Fire damage.', 3, 'Black Magic', 2, 2, 6, 5, '500:40,3;41,2', '1000:40,5;41,3|2000:40,8;41,6|3000:40,10;41,9|4000:40,12;41,11');
INSERT INTO tbl_ability VALUES ('31', 'Curaga', 'http://updates.example/img/a31.png', 'Heals the party.', 4, 'White Magic', 0, 1, 4, 5, '800:41,5', '1500:41,8');
INSERT INTO tbl_ability VALUES ('32', 'Full Break', 'http://updates.example/img/a32.png', 'Lowers stats.', 5, 'Combat', 1, 1, 3, 5, '1000:40,10', '2000:40,20|3000:40,30');
INSERT INTO tbl_orb VALUES ('40', 'Major Power', 'http://updates.example/img/o40.png', 'A power orb.', 3, 'Power', 100, '200;300;', '400');
INSERT INTO tbl_orb VALUES ('41', 'Minor White', 'http://updates.example/img/o41.png', 'A white orb.', 1, 'White', 10, NULL, NULL);
INSERT INTO tbl_orb VALUES ('42', 'Greater Black', 'http://updates.example/img/o42.png', 'A black orb.', 4, 'Black', 300, '999', '');
INSERT INTO tbl_dungeon (id, name, world) VALUES ('200', 'Midgar &amp; Sector 7', '7');
INSERT INTO tbl_dungeon (id, name, world) VALUES ('201', 'Nibelheim', '7');
INSERT INTO tbl_dungeon (id, name, world) VALUES ('300', 'Elite &#39;Trial&#39;', '1');
INSERT INTO tbl_dungeon (id, name, world) VALUES ('400', 'Event Dungeon', '0');
-- db: fr
INSERT INTO tbl_character (id, name, image, description, role, equip_weapon_list, equip_ammor_list, equip_accessory_list, ability_type_list) VALUES ('1', 'Cloud-fr', 'http://updates.example/img/c1.png', 'Un mercenaire.', 'Mercenaire', 'Épée;Glaive', 'Armure légère', 'Anneau', 'Feu,3');
INSERT INTO tbl_soul_break VALUES ('20', 'Braver-fr', 'http://updates.example/img/sb20.png', 'Inflige des dégâts.', 1, '1', '1', NULL, NULL);
INSERT INTO tbl_equipment (id, image, name, detail_type, bonus_effect) VALUES ('10', 'http://updates.example/img/e10.png', 'Épée broyeuse', 'Épée', 'ATQ +10');
INSERT INTO tbl_ability (id, name, image, type, description) VALUES ('30', 'Extra-Feu', 'http://updates.example/img/a30.png', 'Magie noire', 'Dégâts de feu.');
INSERT INTO tbl_orb (id, name, image, description, type) VALUES ('40', 'Pouvoir majeur', 'http://updates.example/img/o40.png', 'Orbe de pouvoir.', 'Pouvoir');
INSERT INTO tbl_dungeon (id, name, world) VALUES ('200', 'Midgar-fr', '7');
-- Ids 91 to 95 are only in fr, not in the server's (en) database.
INSERT INTO tbl_character (id, name) VALUES ('91', 'Seulement fr');
INSERT INTO tbl_soul_break (id, name) VALUES ('92', 'Seulement fr');
INSERT INTO tbl_equipment (id, name) VALUES ('93', 'Seulement fr');
INSERT INTO tbl_ability (id, name) VALUES ('94', 'Seulement fr');
INSERT INTO tbl_orb (id, name) VALUES ('95', 'Seulement fr');
-- db: jp
INSERT INTO tbl_character (id, name, image, description, role, equip_weapon_list, equip_ammor_list, equip_accessory_list, ability_type_list) VALUES ('1', 'クラウド', 'http://updates.example/img/c1.png', '傭兵。', '傭兵', '剣', '軽装', '指輪', 'ファイラ,3');
