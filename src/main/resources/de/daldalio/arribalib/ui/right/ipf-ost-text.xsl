<?xml version="1.0" encoding="UTF-8"?>
<!-- OST print, texts of the i:text keys that ipf-ost.xsl writes (German). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:i="http://daldalio.de/ns/arriba/ipf">

	<xsl:import href="ipf-text.xsl"/>

	<xsl:template match="i:text[@key='title']">Ihr Risiko für einen osteoporotischen Knochenbruch</xsl:template>
	<xsl:template match="i:text[@key='risks']">Risiko für einen osteoporotischen Knochenbruch in den nächsten 5 Jahren</xsl:template>
	<xsl:template match="i:text[@key='risk.nonTreated']">Ohne Medikament</xsl:template>
	<xsl:template match="i:text[@key='risk.treated']">Mit der gewählten Behandlung</xsl:template>
	<xsl:template match="i:text[@key='data']">Ihre Angaben</xsl:template>
	<xsl:template match="i:text[@key='data.gender']">Geschlecht</xsl:template>
	<xsl:template match="i:text[@key='data.age']">Alter</xsl:template>
	<xsl:template match="i:text[@key='data.height']">Größe</xsl:template>
	<xsl:template match="i:text[@key='data.weight']">Gewicht</xsl:template>
	<xsl:template match="i:text[@key='data.tScore']">T-Score</xsl:template>
	<xsl:template match="i:text[@key='data.smokerState']">Raucherstatus</xsl:template>
	<xsl:template match="i:text[@key='smokerState.NON_SMOKER']">Nichtraucher</xsl:template>
	<xsl:template match="i:text[@key='smokerState.EX_SMOKER']">ehemaliger Raucher</xsl:template>
	<xsl:template match="i:text[@key='smokerState.LIGHT_SMOKER']">leichter Raucher</xsl:template>
	<xsl:template match="i:text[@key='smokerState.MODERATE_SMOKER']">mäßiger Raucher</xsl:template>
	<xsl:template match="i:text[@key='smokerState.HEAVY_SMOKER']">starker Raucher</xsl:template>
	<xsl:template match="i:text[@key='data.alcoholConsumption']">Alkohol pro Tag</xsl:template>
	<xsl:template match="i:text[@key='alcoholConsumption.NONE']">kein</xsl:template>
	<xsl:template match="i:text[@key='alcoholConsumption.LESS_THAN_ONE_UNIT']">weniger als 1 Einheit</xsl:template>
	<xsl:template match="i:text[@key='alcoholConsumption.ONE_TO_TWO_UNITS']">1 bis 2 Einheiten</xsl:template>
	<xsl:template match="i:text[@key='alcoholConsumption.THREE_TO_SIX_UNITS']">3 bis 6 Einheiten</xsl:template>
	<xsl:template match="i:text[@key='alcoholConsumption.SEVEN_TO_NINE_UNITS']">7 bis 9 Einheiten</xsl:template>
	<xsl:template match="i:text[@key='alcoholConsumption.MORE_THAN_NINE_UNITS']">mehr als 9 Einheiten</xsl:template>
	<xsl:template match="i:text[@key='data.diabetes']">Diabetes</xsl:template>
	<xsl:template match="i:text[@key='diabetes.NONE']">kein</xsl:template>
	<xsl:template match="i:text[@key='diabetes.TYPE_1']">Typ 1</xsl:template>
	<xsl:template match="i:text[@key='diabetes.TYPE_2']">Typ 2</xsl:template>
	<xsl:template match="i:text[@key='data.familyOst']">Osteoporose in der Familie</xsl:template>
	<xsl:template match="i:text[@key='data.careHome']">Lebt im Pflegeheim</xsl:template>
	<xsl:template match="i:text[@key='data.prevFractures']">Frühere Fraktur</xsl:template>
	<xsl:template match="i:text[@key='data.histFalls']">Stürze</xsl:template>
	<xsl:template match="i:text[@key='data.dementia']">Demenz</xsl:template>
	<xsl:template match="i:text[@key='data.cancer']">Krebserkrankung</xsl:template>
	<xsl:template match="i:text[@key='data.asthmaCopd']">Asthma oder COPD</xsl:template>
	<xsl:template match="i:text[@key='data.selfCvd']">Eigene Herz-Kreislauf-Erkrankung</xsl:template>
	<xsl:template match="i:text[@key='data.chronicLiverDesease']">Chronische Lebererkrankung</xsl:template>
	<xsl:template match="i:text[@key='data.reducedKidneyFunction']">Eingeschränkte Nierenfunktion</xsl:template>
	<xsl:template match="i:text[@key='data.parkinsons']">Parkinson</xsl:template>
	<xsl:template match="i:text[@key='data.raSle']">Rheumatoide Arthritis oder Lupus (SLE)</xsl:template>
	<xsl:template match="i:text[@key='data.malabsorption']">Malabsorption</xsl:template>
	<xsl:template match="i:text[@key='data.endocrine']">Endokrine Erkrankung</xsl:template>
	<xsl:template match="i:text[@key='data.epilepsy']">Epilepsie</xsl:template>
	<xsl:template match="i:text[@key='data.antidepressant']">Nimmt Antidepressiva</xsl:template>
	<xsl:template match="i:text[@key='data.corticosteroids']">Nimmt Kortikosteroide</xsl:template>
	<xsl:template match="i:text[@key='data.hrtOest']">Hormonersatz mit Östrogen</xsl:template>
	<xsl:template match="i:text[@key='data.useOsteoporosisMedication']">Behandlung: Osteoporose-Medikament</xsl:template>
	<xsl:template match="i:text[@key='data.osteodensitometryPerformed']">Osteodensitometrie durchgeführt</xsl:template>
</xsl:stylesheet>
